/*
 * Plain state for one video ad: the fields its builder and its player set, plus tracking URLs and
 * one-shot flags. Nothing here sends a report, and the flags change only through their setters, so
 * whoever sends an event's URLs must set that event's flag to keep it from going out twice.
 * getClickid() reads through to the wrapped NewsEntity. playComplete() and isEndCard() both return
 * isCompleteReported, so setting the complete flag also decides the reward and whether the landing
 * page counts as an end card.
 */
package android.support.shadow.vast;

import android.support.shadow.bean.ADLogoImg;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A video ad in VAST form: built by VastParser from a DSP entity (or a VAST document) and played
 * by the reward-video screen. The tracking map holds URLs per event number ("1" impression,
 * "2" creativeView, "3" start, "4".."6" quartiles, "7" complete, "17" click, "33" error, ...);
 * the flags keep the one-shot events from being sent twice.
 */
public class VastAd {

    private String id;
    private String title;
    /**
     * Kept as int, unlike NewsEntity's long duration.
     */
    private int duration;
    private String videoUrl;
    private int videoWidth;
    private int videoHeight;
    private String url;
    /**
     * isdownload and isshowadvlabel stay text as in NewsEntity, while isdsp, isapi and isAdv are
     * booleans here.
     */
    private String isdownload;
    private String downloadurl;
    private String htmlsnippet;
    private String packagename;
    private String deeplink;
    private boolean openAfterInstall;
    private String isshowadvlabel;
    private int isfilterclickrep;
    private ADLogoImg logoimg;
    private List<Image> imageList;
    private int adType;
    private Object thirdAdEntity;
    private String adidx;
    private String adpgnum;
    private String slotidval;
    private boolean isdsp;
    private boolean isapi;
    /**
     * The entity the ad was built from; getClickid() prefers this entity's click id over the
     * clickid field.
     */
    private NewsEntity newsEntity;
    private String requestAdType;
    private String pgtype;
    private String newsType;
    private boolean isAdv;
    /**
     * Fallback click id, used only while the entity is null or has no click id.
     */
    private String clickid;
    private String adSource;
    /**
     * Playback values (position, times, first and last frame) set through the setters; all 0 on a
     * new ad.
     */
    private int currentPostion;
    private int beginTime;
    private int videoTime;
    private int playFirstFrame;
    private int playLastFrame;
    private int type;
    /**
     * Touch coordinates of a click on the video, 0 until set.
     */
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    /**
     * Created empty with the object and never replaced, since there is no setter, so
     * getTrackingMap() never returns null and entries go into this map directly.
     */
    private Map<String, List<String>> trackingMap = new HashMap<>();
    /**
     * One flag per one-shot event, false on a new ad; once set to true a flag stays true unless
     * its setter is called with false.
     */
    private boolean isImpressionReported;
    private boolean isCreativeViewReported;
    private boolean isStartReported;
    private boolean isFirstQuartileReported;
    private boolean isMidPointReported;
    private boolean isThirdQuartileReported;
    private boolean isCompleteReported;
    private boolean isClickReported;
    private boolean isErrorReported;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getHtmlsnippet() {
        return htmlsnippet;
    }

    public void setHtmlsnippet(String htmlsnippet) {
        this.htmlsnippet = htmlsnippet;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public boolean isOpenAfterInstall() {
        return openAfterInstall;
    }

    public void setOpenAfterInstall(boolean openAfterInstall) {
        this.openAfterInstall = openAfterInstall;
    }

    public String getIsshowadvlabel() {
        return isshowadvlabel;
    }

    public void setIsshowadvlabel(String isshowadvlabel) {
        this.isshowadvlabel = isshowadvlabel;
    }

    public int getIsfilterclickrep() {
        return isfilterclickrep;
    }

    public void setIsfilterclickrep(int isfilterclickrep) {
        this.isfilterclickrep = isfilterclickrep;
    }

    public ADLogoImg getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(ADLogoImg logoimg) {
        this.logoimg = logoimg;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public Object getThirdAdEntity() {
        return thirdAdEntity;
    }

    public void setThirdAdEntity(Object thirdAdEntity) {
        this.thirdAdEntity = thirdAdEntity;
    }

    public String getAdidx() {
        return adidx;
    }

    public void setAdidx(String adidx) {
        this.adidx = adidx;
    }

    public String getAdpgnum() {
        return adpgnum;
    }

    public void setAdpgnum(String adpgnum) {
        this.adpgnum = adpgnum;
    }

    public String getSlotidval() {
        return slotidval;
    }

    public void setSlotidval(String slotidval) {
        this.slotidval = slotidval;
    }

    public boolean isdsp() {
        return isdsp;
    }

    public void setIsdsp(boolean isdsp) {
        this.isdsp = isdsp;
    }

    public boolean isapi() {
        return isapi;
    }

    public void setIsapi(boolean isapi) {
        this.isapi = isapi;
    }

    public NewsEntity getNewsEntity() {
        return newsEntity;
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    public String getRequestAdType() {
        return requestAdType;
    }

    public void setRequestAdType(String requestAdType) {
        this.requestAdType = requestAdType;
    }

    public String getPgtype() {
        return pgtype;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public boolean isAdv() {
        return isAdv;
    }

    public void setIsAdv(boolean isAdv) {
        this.isAdv = isAdv;
    }

    public String getClickid() {
        // The download writes the click id onto the ad's entity, so that one counts when it is set.
        if (newsEntity != null && newsEntity.getClickid() != null) {
            return newsEntity.getClickid();
        }
        // Reached when the entity is null or its click id is null. Example: an entity click id
        // "c1" with this field "c0" gives "c1"; a null entity click id gives "c0", or null if this
        // field is unset too.
        return clickid;
    }

    /**
     * A value set here is hidden while the entity has a non-null click id.
     */
    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getPlayFirstFrame() {
        return playFirstFrame;
    }

    public void setPlayFirstFrame(int playFirstFrame) {
        this.playFirstFrame = playFirstFrame;
    }

    public int getPlayLastFrame() {
        return playLastFrame;
    }

    public void setPlayLastFrame(int playLastFrame) {
        this.playLastFrame = playLastFrame;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    /**
     * Returns the live map, not a copy, so a caller adds an event's URL list under its number,
     * e.g. "3" for start, and it can be read back here.
     */
    public Map<String, List<String>> getTrackingMap() {
        return trackingMap;
    }

    public boolean isImpressionReported() {
        return isImpressionReported;
    }

    public void setIsImpressionReported(boolean reported) {
        this.isImpressionReported = reported;
    }

    public boolean isCreativeViewReported() {
        return isCreativeViewReported;
    }

    public void setIsCreativeViewReported(boolean reported) {
        this.isCreativeViewReported = reported;
    }

    public boolean isStartReported() {
        return isStartReported;
    }

    public void setIsStartReported(boolean reported) {
        this.isStartReported = reported;
    }

    public boolean isFirstQuartileReported() {
        return isFirstQuartileReported;
    }

    public void setIsFirstQuartileReported(boolean reported) {
        this.isFirstQuartileReported = reported;
    }

    public boolean isMidPointReported() {
        return isMidPointReported;
    }

    public void setIsMidPointReported(boolean reported) {
        this.isMidPointReported = reported;
    }

    public boolean isThirdQuartileReported() {
        return isThirdQuartileReported;
    }

    public void setIsThirdQuartileReported(boolean reported) {
        this.isThirdQuartileReported = reported;
    }

    public boolean isCompleteReported() {
        return isCompleteReported;
    }

    public void setIsCompleteReported(boolean reported) {
        this.isCompleteReported = reported;
    }

    public boolean isClickReported() {
        return isClickReported;
    }

    public void setIsClickReported(boolean reported) {
        this.isClickReported = reported;
    }

    public boolean isErrorReported() {
        return isErrorReported;
    }

    public void setIsErrorReported(boolean reported) {
        this.isErrorReported = reported;
    }

    /**
     * Whether the video played to its end; the reward is granted on this value when the ad closes.
     */
    public boolean playComplete() {
        // Reads the same flag as isCompleteReported(), so the reward depends on
        // setIsCompleteReported(true) having been called before the ad closes; a video stopped
        // early leaves it false.
        return isCompleteReported;
    }

    /**
     * The landing page is an end card when it is opened after the video has played to its end.
     */
    public boolean isEndCard() {
        // Also reads isCompleteReported: false until the complete flag is set, true from then on
        // unless the flag is set back to false.
        return isCompleteReported;
    }
}
