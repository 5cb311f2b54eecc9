/*
 * Holds one ad from its arrival to its last report: the server fields are filled from the ad
 * servers' data, and the local fields and counters are set by the app as it places, shows and
 * clicks the ad. Three checks bound how long the ad may be shown: isExpired() from AbstractAd (30
 * minutes after localReceiveTime), beforeCacheTime() against the server's cachetime and
 * beforeRealEndTime() against endtime, all read against System.currentTimeMillis(). The reported
 * flags and the click count change only through their setters and increaseClickCount(), so code
 * that sends a report has to check and set the matching flag itself.
 */
package android.support.shadow.bean;

import android.support.shadow.download.AdsObject;
import android.support.shadow.download.DownloadKey;
import android.support.shadow.model.RequestInfo;

import java.util.List;
import java.util.Map;

/**
 * One ad as the DSP and union ad servers send it (the field names are the JSON keys), or as the
 * app builds it from a third-party SDK ad. The fields named local* and the ones below them are
 * the app's own state: where the ad is shown, which reports have gone out, how often it was
 * shown and clicked. The transient fields hold live objects (downloader, request, SDK ad) and
 * are never read from JSON.
 */
public class NewsEntity extends AbstractAd {

    /**
     * The downloader of a download ad; null for other ads.
     */
    public transient AdsObject adsObject;
    /**
     * The material of a third-party SDK ad.
     */
    public transient MaterialBean materialBean;
    /**
     * The request this ad answers.
     */
    public transient RequestInfo requestInfo;

    // ---- sent by the ad servers ----
    private String summary;
    /**
     * Plain text fields kept exactly as received; nothing in this class trims or checks them, and
     * each is null until set.
     */
    private String desc;
    private String url;
    private String originUrl;
    private String deeplink;
    private String downloadurl;
    private String packagename;
    /**
     * These is* flags stay String here; this class never parses them into booleans.
     */
    private String isdownload;
    private String isdsp;
    private String isadv;
    private String isshowadvlabel;
    private String isfclose;
    private String template;
    private String adv_id;
    private String accurateurl;
    private String reporturl;
    private String slotidval;
    private String source;
    private String adsource;
    private String iconurl;
    private String uuid;
    private String video_link;
    private String videourl;
    private String htmlsnippet;
    private String comments;
    private String rating;
    private String title;
    /**
     * Report URL lists, one array per event (show, in-view, click, download steps, install steps,
     * activation); each array is null until set.
     */
    private String[] showrep;
    private String[] inviewrep;
    private String[] clickrep;
    private String[] downloadrep;
    private String[] startdownloadrep;
    private String[] finishdownloadrep;
    private String[] startinstallrep;
    private String[] finishinstallrep;
    private String[] activerep;
    /**
     * Numeric server fields are primitives, so a value that was never set reads as 0.
     */
    private int adtype;
    private int datatype;
    private int isclientreport;
    private int isfilterclickrep;
    private int isfullscreen;
    private int formatTemplate;
    private int videowidth;
    private int videoheight;
    /**
     * Kept as long; VastAd stores its duration as int.
     */
    private long duration;
    /**
     * Picture lists and logo of the ad; null until set.
     */
    private List<Image> lbimg;
    private List<Image> miniimg;
    private ADLogoImg logoimg;
    /**
     * Extra tracking URLs per event key; there is a getter but no setter, so nothing in this class
     * fills or changes it.
     */
    private Map<String, List<String>> adtracking;
    /**
     * Progress points of a video ad; each VideoPointTrackInfo carries its own reported flag.
     */
    private List<VideoPointTrackInfo> videoProgressTracking;
    /**
     * 1 = the ad is a page shown in a WebView instead of a picture.
     */
    private int voiceadtype;
    /**
     * Seconds the ad may be kept after it was received; 0 = no limit.
     */
    private long cachetime;
    /**
     * End of the ad's delivery, epoch seconds; 0 = no end.
     */
    private long endtime;

    // ---- the app's own state ----
    private String requestAdType;
    private String adIcon;
    private String titledisplay;
    private String appId;
    /**
     * clickid is the value VastAd.getClickid() returns in preference to its own clickid whenever
     * this one is not null.
     */
    private String dstlink;
    private String clickid;
    /**
     * Placement numbers set by the app through the setters below; 0 until set.
     */
    private int localAdType;
    private int localAdPosition;
    /**
     * Touch coordinates of a click on the ad view, 0 until set; they have setters but no getters
     * here.
     */
    private int localDownX;
    private int localDownY;
    private int localUpX;
    private int localUpY;
    /**
     * Page and slot values the app records as text; null until set.
     */
    private String localAdIdx;
    private String localPageNum;
    private String localPageType;
    private String localNewsType;
    private String localFromUrl;
    private String localGameType;
    private String localIsFirst;
    /**
     * One flag per report kind (insert, show, click), false on a new entity; only their setters
     * change them, so a caller that checks a flag and then sets it sends that report once.
     */
    private boolean localIsAdInsertReported;
    private boolean localIsAdShowReported;
    private boolean localIsAdClickReported;
    /**
     * The third-party SDK's own ad object, held as Object so this class refers to no SDK types;
     * transient like the other live objects.
     */
    private transient Object localThirdPartyAdEntity;
    private boolean isThirdAd;
    private boolean isRandomRedPacketShow;
    private boolean isRequestingDstlink;
    /**
     * Starts at 0 and only grows, one per increaseClickCount() call; nothing in this class resets
     * it.
     */
    private int clickCount;
    /**
     * Style number for the ad's dialog; 0 until setDialogStyle() runs.
     */
    private int dialogStyle;
    /**
     * Held only to keep the key object reachable; there is no getter.
     */
    private transient DownloadKey downloadKey;

    /**
     * The accessors store and return references as given; lists and arrays are not copied, so
     * changing an element changes this ad.
     */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getIsdownload() {
        return isdownload;
    }

    public void setIsdownload(String isdownload) {
        this.isdownload = isdownload;
    }

    public String getIsdsp() {
        return isdsp;
    }

    public void setIsdsp(String isdsp) {
        this.isdsp = isdsp;
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    public String getIsshowadvlabel() {
        return isshowadvlabel;
    }

    public void setIsshowadvlabel(String isshowadvlabel) {
        this.isshowadvlabel = isshowadvlabel;
    }

    public String getIsfclose() {
        return isfclose;
    }

    public void setIsfclose(String isfclose) {
        this.isfclose = isfclose;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAccurateurl() {
        return accurateurl;
    }

    /**
     * accurateurl, iconurl, uuid, videourl, comments and rating have getters but no setters, so
     * nothing in this class changes them after the entity is filled.
     */
    public String getReporturl() {
        return reporturl;
    }

    public void setReporturl(String reporturl) {
        this.reporturl = reporturl;
    }

    public String getSlotidval() {
        return slotidval;
    }

    public void setSlotidval(String slotidval) {
        this.slotidval = slotidval;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAdsource() {
        return adsource;
    }

    public void setAdsource(String adsource) {
        this.adsource = adsource;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getHtmlsnippet() {
        return htmlsnippet;
    }

    public void setHtmlsnippet(String htmlsnippet) {
        this.htmlsnippet = htmlsnippet;
    }

    public String getComments() {
        return comments;
    }

    public String getRating() {
        return rating;
    }

    public String getRequestAdType() {
        return requestAdType;
    }

    public void setRequestAdType(String requestAdType) {
        this.requestAdType = requestAdType;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDstlink() {
        return dstlink;
    }

    public void setDstlink(String dstlink) {
        this.dstlink = dstlink;
    }

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public String[] getShowrep() {
        return showrep;
    }

    public void setShowrep(String[] showrep) {
        this.showrep = showrep;
    }

    public String[] getInviewrep() {
        return inviewrep;
    }

    public void setInviewrep(String[] inviewrep) {
        this.inviewrep = inviewrep;
    }

    public String[] getClickrep() {
        return clickrep;
    }

    public void setClickrep(String[] clickrep) {
        this.clickrep = clickrep;
    }

    public String[] getDownloadrep() {
        return downloadrep;
    }

    public void setDownloadrep(String[] downloadrep) {
        this.downloadrep = downloadrep;
    }

    public String[] getStartdownloadrep() {
        return startdownloadrep;
    }

    public void setStartdownloadrep(String[] startdownloadrep) {
        this.startdownloadrep = startdownloadrep;
    }

    public String[] getFinishdownloadrep() {
        return finishdownloadrep;
    }

    public void setFinishdownloadrep(String[] finishdownloadrep) {
        this.finishdownloadrep = finishdownloadrep;
    }

    public String[] getStartinstallrep() {
        return startinstallrep;
    }

    public void setStartinstallrep(String[] startinstallrep) {
        this.startinstallrep = startinstallrep;
    }

    public String[] getFinishinstallrep() {
        return finishinstallrep;
    }

    public void setFinishinstallrep(String[] finishinstallrep) {
        this.finishinstallrep = finishinstallrep;
    }

    public String[] getActiverep() {
        return activerep;
    }

    public void setActiverep(String[] activerep) {
        this.activerep = activerep;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int getIsclientreport() {
        return isclientreport;
    }

    public void setIsclientreport(int isclientreport) {
        this.isclientreport = isclientreport;
    }

    public int getIsfilterclickrep() {
        return isfilterclickrep;
    }

    public void setIsfilterclickrep(int isfilterclickrep) {
        this.isfilterclickrep = isfilterclickrep;
    }

    public int getIsfullscreen() {
        return isfullscreen;
    }

    public int getFormatTemplate() {
        return formatTemplate;
    }

    public int getVideowidth() {
        return videowidth;
    }

    public int getVideoheight() {
        return videoheight;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public ADLogoImg getLogoimg() {
        return logoimg;
    }

    public void setLogoimg(ADLogoImg logoimg) {
        this.logoimg = logoimg;
    }

    public Map<String, List<String>> getAdtracking() {
        return adtracking;
    }

    public List<VideoPointTrackInfo> getVideoProgressTracking() {
        return videoProgressTracking;
    }

    public int getLocalAdType() {
        return localAdType;
    }

    public void setLocalAdType(int localAdType) {
        this.localAdType = localAdType;
    }

    public int getLocalAdPosition() {
        return localAdPosition;
    }

    public void setLocalAdPosition(int localAdPosition) {
        this.localAdPosition = localAdPosition;
    }

    public void setLocalDownX(int localDownX) {
        this.localDownX = localDownX;
    }

    public void setLocalDownY(int localDownY) {
        this.localDownY = localDownY;
    }

    public void setLocalUpX(int localUpX) {
        this.localUpX = localUpX;
    }

    public void setLocalUpY(int localUpY) {
        this.localUpY = localUpY;
    }

    public String getLocalAdIdx() {
        return localAdIdx;
    }

    public void setLocalAdIdx(String localAdIdx) {
        this.localAdIdx = localAdIdx;
    }

    public String getLocalPageNum() {
        return localPageNum;
    }

    public void setLocalPageNum(String localPageNum) {
        this.localPageNum = localPageNum;
    }

    public String getLocalPageType() {
        return localPageType;
    }

    public void setLocalPageType(String localPageType) {
        this.localPageType = localPageType;
    }

    public String getLocalNewsType() {
        return localNewsType;
    }

    public void setLocalNewsType(String localNewsType) {
        this.localNewsType = localNewsType;
    }

    public String getLocalFromUrl() {
        return localFromUrl;
    }

    public void setLocalFromUrl(String localFromUrl) {
        this.localFromUrl = localFromUrl;
    }

    public String getLocalGameType() {
        return localGameType;
    }

    public void setLocalGameType(String localGameType) {
        this.localGameType = localGameType;
    }

    public String getLocalIsFirst() {
        return localIsFirst;
    }

    public boolean getLocalIsAdInsertReported() {
        return localIsAdInsertReported;
    }

    public void setLocalIsAdInsertReported(boolean localIsAdInsertReported) {
        this.localIsAdInsertReported = localIsAdInsertReported;
    }

    public boolean getLocalIsAdShowReported() {
        return localIsAdShowReported;
    }

    public void setLocalIsAdShowReported(boolean localIsAdShowReported) {
        this.localIsAdShowReported = localIsAdShowReported;
    }

    public boolean getLocalIsAdClickReported() {
        return localIsAdClickReported;
    }

    public void setLocalIsAdClickReported(boolean localIsAdClickReported) {
        this.localIsAdClickReported = localIsAdClickReported;
    }

    /**
     * Returns the SDK ad object as Object; a caller has to cast it to the SDK type.
     */
    public Object getLocalThirdPartyAdEntity() {
        return localThirdPartyAdEntity;
    }

    public void setLocalThirdPartyAdEntity(Object localThirdPartyAdEntity) {
        this.localThirdPartyAdEntity = localThirdPartyAdEntity;
    }

    public boolean isThirdAd() {
        return isThirdAd;
    }

    public void setIsThirdAd(boolean isThirdAd) {
        this.isThirdAd = isThirdAd;
    }

    public boolean isRandomRedPacketShow() {
        return isRandomRedPacketShow;
    }

    public void setIsRandomRedPacketShow(boolean isRandomRedPacketShow) {
        this.isRandomRedPacketShow = isRandomRedPacketShow;
    }

    /**
     * Set while the real download address of a redirect download ad is being fetched.
     */
    public void setRequestingDstlink(boolean isRequestingDstlink) {
        this.isRequestingDstlink = isRequestingDstlink;
    }

    /**
     * The entity holds its key so that the download state stored under it (kept weakly by
     * AdsObject) lives as long as the ad.
     */
    public void setDownloadKey(DownloadKey downloadKey) {
        this.downloadKey = downloadKey;
    }

    /**
     * Number of increaseClickCount() calls on this entity, e.g. 2 after two clicks.
     */
    public int clickCount() {
        return clickCount;
    }

    public void increaseClickCount() {
        clickCount++;
    }

    public int dialogStyle() {
        return dialogStyle;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    /**
     * True only for exactly 1; an unset voiceadtype (0) or any other value gives false.
     */
    public boolean isDirectVoiceAd() {
        return voiceadtype == 1;
    }

    /**
     * True while the ad is within the time the server allows it to be kept.
     */
    public boolean beforeCacheTime() {
        // cachetime is in seconds and localReceiveTime in milliseconds, hence the factor 1000,
        // done in long arithmetic. Example: received at 5,000 ms with cachetime 600, this is true
        // up to 604,999 ms and false from 605,000 ms. A cachetime of 0 or below means no limit.
        // This is independent of AbstractAd's 30-minute isExpired(): with cachetime 3600 this
        // still passes after 40 minutes, while isExpired() is then true.
        return cachetime <= 0 || System.currentTimeMillis() < localReceiveTime + cachetime * 1000;
    }

    /**
     * True while the ad's delivery has not ended.
     */
    public boolean beforeRealEndTime() {
        // endtime is in epoch seconds, so it is scaled to milliseconds before the comparison.
        // Example: endtime 2,000 gives a deadline of 2,000,000 ms; at 1,999,999 ms this is true,
        // at 2,000,000 ms false. An endtime of 0 or below means the delivery never ends.
        return endtime <= 0 || System.currentTimeMillis() < endtime * 1000;
    }
}
