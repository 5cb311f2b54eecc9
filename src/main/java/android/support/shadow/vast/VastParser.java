/*
 * Builds VastAd objects from two sources: an already parsed NewsEntity, whose fields are copied
 * with fallbacks and defaults, or a VAST XML string, which is read with XMLParseUtil path queries
 * on the first Ad, InLine, Linear creative and MediaFile. Both paths fill the ad's tracking map,
 * which is keyed by string codes and holds lists of URLs. Both also replace a missing or
 * non-positive video size with 640x360. The XML path returns null when a required node is missing
 * or any step throws, and it closes the input stream in every case.
 */
package android.support.shadow.vast;

import android.support.shadow.bean.ADLogoImg;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.utils.XMLParseUtil;
import android.text.TextUtils;

import com.pelraria.lib.common.utils.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VastParser {

    /**
     * Returns null for a null entity; otherwise it copies the fields one at a time onto a new
     * VastAd, applying the fallbacks below.
     */
    public VastAd parse(NewsEntity vastAdEntity) {
        if (vastAdEntity == null) {
            return null;
        }
        VastAd vastAd = new VastAd();
        vastAd.setId(vastAdEntity.getAdv_id());
        vastAd.setTitle(vastAdEntity.getTopic());
        vastAd.setDuration((int) vastAdEntity.getDuration());
        // videourl wins when it is non-empty; otherwise video_link is used as it stands, even if
        // it is empty or null.
        if (!TextUtils.isEmpty(vastAdEntity.getVideourl())) {
            vastAd.setVideoUrl(vastAdEntity.getVideourl());
        } else {
            vastAd.setVideoUrl(vastAdEntity.getVideo_link());
        }
        int videowidth = vastAdEntity.getVideowidth(); // 视频广告视频宽度
        int videoheight = vastAdEntity.getVideoheight(); // 视频广告视频高度
        // Width and height of zero or less fall back to 640 and 360, the same defaults the XML
        // path uses.
        if (videoheight <= 0) {
            videoheight = 360;
        }
        if (videowidth <= 0) {
            videowidth = 640;
        }
        vastAd.setVideoWidth(videowidth);
        vastAd.setVideoHeight(videoheight);

        Map<String, List<String>> adtracking = vastAdEntity.getAdtracking();
        // Entries are merged into the ad's existing map only when the entity has some; an entry
        // with the same key replaces the existing one.
        if (adtracking != null && !adtracking.isEmpty()) {
            vastAd.getTrackingMap().putAll(adtracking);
        }
        vastAd.setUrl(vastAdEntity.getUrl());
        vastAd.setIsdownload(vastAdEntity.getIsdownload());
        vastAd.setDownloadurl(vastAdEntity.getDownloadurl());
        vastAd.setHtmlsnippet(vastAdEntity.getHtmlsnippet());
        vastAd.setPackagename(vastAdEntity.getPackagename());
        vastAd.setDeeplink(vastAdEntity.getDeeplink());
        // Open-after-install is true only when the source string equals this exact literal; any
        // other value, including null, gives false.
        vastAd.setOpenAfterInstall("有道移动".equals(vastAdEntity.getSource()));
        vastAd.setIsshowadvlabel(vastAdEntity.getIsshowadvlabel());
        vastAd.setIsfilterclickrep(vastAdEntity.getIsfilterclickrep());

        ADLogoImg logoimg = vastAdEntity.getLogoimg();
        if (logoimg != null) {
            vastAd.setLogoimg(logoimg);
        }

        // lbimg takes priority over miniimg; when both are null or empty, the image list is left
        // unset.
        if (vastAdEntity.getLbimg() != null && !vastAdEntity.getLbimg().isEmpty()) {
            vastAd.setImageList(parseImage(vastAdEntity.getLbimg()));
        } else if (vastAdEntity.getMiniimg() != null && !vastAdEntity.getMiniimg().isEmpty()) {
            vastAd.setImageList(parseImage(vastAdEntity.getMiniimg()));
        }
        // Third-party ads keep their datatype as the ad type; for all other ads, datatype 3 maps
        // to type 2 and every other value maps to type 1.
        if (vastAdEntity.isThirdAd()) {
            vastAd.setAdType(vastAdEntity.getDatatype());
        } else if (vastAdEntity.getDatatype() == 3) {
            vastAd.setAdType(2);
        } else {
            vastAd.setAdType(1);
        }

        vastAd.setThirdAdEntity(vastAdEntity.getLocalThirdPartyAdEntity()); // 第三方广告
        vastAd.setAdidx(vastAdEntity.getLocalAdIdx()); // 设置此广告的index位置
        vastAd.setAdpgnum(vastAdEntity.getLocalPageNum()); // 设置此广告的所在页面的条数信息
        vastAd.setSlotidval(vastAdEntity.getSlotidval());
        // isdsp and isadv are string flags that are true only for exactly "1"; isapi is true only
        // when the local ad type is 2.
        vastAd.setIsdsp("1".equals(vastAdEntity.getIsdsp()));
        vastAd.setIsapi(2 == vastAdEntity.getLocalAdType());
        vastAd.setNewsEntity(vastAdEntity);
        vastAd.setRequestAdType(vastAdEntity.getRequestAdType());
        vastAd.setPgtype(vastAdEntity.getLocalPageType());
        vastAd.setNewsType(vastAdEntity.getLocalNewsType()); // 新闻类型
        vastAd.setIsAdv("1".equals(vastAdEntity.getIsadv()));
        return vastAd;
    }

    /**
     * Builds a new list holding a fresh Image, made from width, height and src, for each non-null
     * entry; null entries are skipped, so the result can be shorter than the input.
     */
    private List<Image> parseImage(List<Image> list) {
        List<Image> imageList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Image entity = list.get(i);
            if (entity != null) {
                imageList.add(new Image(entity.getImgwidth(), entity.getImgheight(), entity.getSrc()));
            }
        }
        return imageList;
    }

    /**
     * 解析xml字符串生成VastAd对象
     */
    public VastAd parse(String xmlstring) {
        if (TextUtils.isEmpty(xmlstring)) {
            return null;
        }

        // getBytes encodes with the platform default charset, and the XML parser then decodes
        // those bytes.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlstring.getBytes());
        return doParse(inputStream);
    }

    /**
     * Queries the document in stages: Ad, then InLine, then the first Linear creative, then its
     * first MediaFile. A missing node at any stage returns null before a VastAd is built, because
     * values are kept in locals until every required node has been found.
     */
    private VastAd doParse(InputStream inputStream) {
        VastAd vastAd = null;

        try {
            XMLParseUtil parse = new XMLParseUtil();
            Document rootDoc = parse.parseDocument(inputStream);

            /**======================= parse Ad node =======================**/
            Node adNode = parse.selectSingleNode(rootDoc, "//VAST/Ad");

            if (null == adNode) {
                return null;
            }

            String adId = parse.getNodeStringValue(adNode, "./@id");

            /**======================= parse inline node =======================**/
            Node inlineNode = parse.selectSingleNode(rootDoc, "//VAST/Ad/InLine");
            if (null == inlineNode) {
                return null;
            }


            String adTitle = parse.getNodeStringValue(inlineNode, "./AdTitle");

            String errorUrl = parse.getNodeStringValue(inlineNode, "./Error");
            // The text of each Impression element becomes one URL; the list is later stored under
            // key "1".
            NodeList impNodeList = parse.selectNodes(inlineNode, "./Impression");
            List<String> impressionList = new ArrayList<String>();
            if (null != impNodeList) {
                for (int i = 0; i < impNodeList.getLength(); i++) {
                    Node singleNode = impNodeList.item(i);
                    String url = parse.getNodeStringValue(singleNode, ".");
                    impressionList.add(url);
                }
            }

            /**======================= parse linear node =======================**/
            Node linearNode = parse.selectSingleNode(rootDoc, "//VAST/Ad/InLine/Creatives/Creative/Linear");
            if (null == linearNode) {
                return null;
            }

            String dur = parse.getNodeStringValue(linearNode, "./Duration");
            // Each Tracking element is paired with its event attribute here, and the pairs are
            // sorted into per-event lists once the VastAd exists.
            NodeList trackingNodeList = parse.selectNodes(linearNode, "./TrackingEvents/Tracking");
            List<Tracking> trackingList = new ArrayList<Tracking>();
            if (null != trackingNodeList) {
                for (int i = 0; i < trackingNodeList.getLength(); i++) {
                    Node singleNode = trackingNodeList.item(i);
                    String url = parse.getNodeStringValue(singleNode, ".");
                    String event = parse.getNodeStringValue(singleNode, "./@event");

                    Tracking tracking = new Tracking(event, url);
                    trackingList.add(tracking);
                }
            }

            // The text of each ClickTracking element becomes one URL; the list is later stored
            // under key "17".
            NodeList clickTrackingNodeList = parse.selectNodes(linearNode, "./VideoClicks/ClickTracking");
            List<String> clickTrackingList = new ArrayList<String>();
            if (null != clickTrackingNodeList) {
                for (int i = 0; i < clickTrackingNodeList.getLength(); i++) {
                    Node singleNode = clickTrackingNodeList.item(i);
                    String url = parse.getNodeStringValue(singleNode, ".");
                    clickTrackingList.add(url);
                }
            }

            // get ad url
            String adUrl = parse.getNodeStringValue(linearNode, "./VideoClicks/ClickThrough");

            // parse MediaFile information
            Node mediaFileNode = parse.selectSingleNode(linearNode, "./MediaFiles/MediaFile");
            if (null == mediaFileNode) {
                return null;
            }

            String videoPath = parse.getNodeStringValue(mediaFileNode, "."); // video url
            // Trims surrounding whitespace and removes line breaks inside the element text, so
            // they do not end up in the video URL.
            videoPath = videoPath.trim().replaceAll("\n", "");

            String width = parse.getNodeStringValue(mediaFileNode, "./@width"); // video width
            String height = parse.getNodeStringValue(mediaFileNode, "./@height"); // video height

            // create vastAd
            vastAd = new VastAd();
            vastAd.setId(adId);
            vastAd.setTitle(adTitle);
            if (!TextUtils.isEmpty(errorUrl)) {
                List<String> list = new ArrayList<>();
                list.add(errorUrl);
                // A non-empty Error URL is stored as a one-element list under key "33"; an empty
                // one adds no key.
                vastAd.getTrackingMap().put("33", list);
            }

            // For example, "00:01:30" gives (0*60+1)*60+30 = 90 seconds, which is stored as 90000
            // ms.
            vastAd.setDuration(calDurationInMill(dur));

            List<String> creativeViewList = new ArrayList<String>();
            List<String> startList = new ArrayList<String>();
            List<String> firstQuartileList = new ArrayList<String>();
            List<String> midPointList = new ArrayList<String>();
            List<String> thirdQuartileList = new ArrayList<String>();
            List<String> endList = new ArrayList<String>();


            // Empty lists are registered under keys "2" to "7" before they are filled, so these
            // keys exist even when the VAST has no matching Tracking elements. The loop below
            // fills the same list objects through these references.
            vastAd.getTrackingMap().put("2", creativeViewList);
            vastAd.getTrackingMap().put("3", startList);
            vastAd.getTrackingMap().put("4", firstQuartileList);
            vastAd.getTrackingMap().put("5", midPointList);
            vastAd.getTrackingMap().put("6", thirdQuartileList);
            vastAd.getTrackingMap().put("7", endList);

            vastAd.getTrackingMap().put("1", impressionList);

            // Matching is case-sensitive, and Tracking elements whose event is not one of these
            // six names are dropped.
            for (int i = 0; i < trackingList.size(); i++) {
                Tracking tracking = trackingList.get(i);
                if ("creativeView".equals(tracking.getEvent())) {
                    creativeViewList.add(tracking.getValue());
                } else if ("start".equals(tracking.getEvent())) {
                    startList.add(tracking.getValue());
                } else if ("firstQuartile".equals(tracking.getEvent())) {
                    firstQuartileList.add(tracking.getValue());
                } else if ("midpoint".equals(tracking.getEvent())) {
                    midPointList.add(tracking.getValue());
                } else if ("thirdQuartile".equals(tracking.getEvent())) {
                    thirdQuartileList.add(tracking.getValue());
                } else if ("complete".equals(tracking.getEvent())) {
                    endList.add(tracking.getValue());
                }
            }

            vastAd.getTrackingMap().put("17", clickTrackingList);

            vastAd.setUrl(adUrl);
            // set video path
            vastAd.setVideoUrl(videoPath);

            // Parsed width or height values of zero or less fall back to 640 wide and 360 high.
            int videoWidth = StringUtils2.parseInt(width); // video width
            videoWidth = videoWidth <= 0 ? 640 : videoWidth;
            int videoHeight = StringUtils2.parseInt(height); // video height
            videoHeight = videoHeight <= 0 ? 360 : videoHeight;
            vastAd.setVideoWidth(videoWidth);
            vastAd.setVideoHeight(videoHeight);
        } catch (Exception e) {
            e.printStackTrace();
            vastAd = null;
        } finally{
            // Closes the stream whether the parse succeeded, returned early or threw; a failure to
            // close is only printed.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vastAd;
    }

    /**
     * Converts an H:M:S duration string into milliseconds using the first three colon-separated
     * fields; null or empty input gives 0. Inside doParse, an exception here is caught there and
     * turns the whole result into null.
     */
    int calDurationInMill(String duration) {
        int dur = 0;

        if (!TextUtils.isEmpty(duration)) {
            String[] strs = duration.split(":");
            dur = ((StringUtils2.parseInt(strs[0]) * 60 + StringUtils2.parseInt(strs[1])) * 60 + StringUtils2.parseInt(strs[2])) * 1000;
        }

        return dur;
    }
}
