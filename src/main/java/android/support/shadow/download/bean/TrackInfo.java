/*
 * Holds the reporting data for one downloadable ad and moves it between three forms: a JSONObject
 * for storage, a NewsEntity for the reporting code, and a record rebuilt from a NewsEntity plus
 * its DownloadInfo. fromJSONObject and toJSONObject use the same key names, so an object written
 * by one can be read back by the other. Each list of report URLs passes through parseJSONArray or
 * toJSONArray, and both turn an empty or absent list into null. fromNewsEntity stamps the current
 * time and takes the URL, package name and click id from the download rather than from the entity.
 */
package android.support.shadow.download.bean;

import android.support.shadow.bean.NewsEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackInfo {
    /**
     * These four private fields have no getters here; they only travel through the JSON and
     * NewsEntity conversions below.
     */
    private String isfclose;
    private int localAdType;
    private String[] downloadrep; // 下载点击
    private String template; // 模板样式

    /**
     * Milliseconds since the epoch, set by fromNewsEntity when the record is built and carried
     * through the JSON form.
     */
    public long time; // 存储的时间
    public String rawurl; // 下载地址
    public String report; // 上报地址
    public String[] show; // 曝光
    public String[] click; // 点击
    public String[] start; // 开始下载
    public String[] finish; // 下载完成
    public String[] install; // 开始安装
    public String[] installed; // 安装完成
    public String[] active; // 激活
    public String advId; // 广告id

    public String pageType;
    public String newsType;
    public String fromUrl; /* 上一页地址 */
    public String idx;
    public int clientReport; /* 是否需要上报 */
    public String pageNum; /* 当前的页码 */
    public int localAdPosition;
    public String download;
    public String source; /* 文章来源 */
    public boolean redPacketShow;
    public String slotId; /* 动态广告位ID */
    public String pkgname; /* 包名 */

    public String clickid;

    /**
     * Reads each field with the opt getters, so a missing key gives an empty string, 0 or false
     * instead of an exception. Any other failure makes the whole result null, so callers must
     * check for null.
     */
    public static TrackInfo fromJSONObject(JSONObject obj) {
        try {
            TrackInfo mTrackInfo = new TrackInfo();
            mTrackInfo.time = obj.optLong("time");
            mTrackInfo.rawurl = obj.optString("rawurl");
            mTrackInfo.report = obj.optString("report");

            // Each report list becomes null when its key is missing or its array is empty, never a
            // zero-length array.
            mTrackInfo.show = parseJSONArray(obj.optJSONArray("show"));
            mTrackInfo.click = parseJSONArray(obj.optJSONArray("click"));
            mTrackInfo.start = parseJSONArray(obj.optJSONArray("start"));
            mTrackInfo.finish = parseJSONArray(obj.optJSONArray("finish"));
            mTrackInfo.install = parseJSONArray(obj.optJSONArray("install"));
            mTrackInfo.installed = parseJSONArray(obj
                    .optJSONArray("installed"));
            mTrackInfo.active = parseJSONArray(obj.optJSONArray("active"));
            mTrackInfo.downloadrep = parseJSONArray(obj.optJSONArray("downloadrep"));
            mTrackInfo.advId = obj.optString("advId");

            mTrackInfo.pageType = obj.optString("pageType");
            mTrackInfo.newsType = obj.optString("newsType");
            mTrackInfo.fromUrl = obj.optString("fromUrl");
            mTrackInfo.idx = obj.optString("idx");
            mTrackInfo.clientReport = obj.optInt("clientReport");
            mTrackInfo.pageNum = obj.optString("pageNum");
            mTrackInfo.localAdPosition = obj.optInt("localAdPosition");
            mTrackInfo.download = obj.optString("download");
            mTrackInfo.source = obj.optString("source");

            mTrackInfo.redPacketShow = obj.optBoolean("redPacketShow");
            mTrackInfo.slotId = obj.optString("slotId");
            mTrackInfo.pkgname = obj.optString("pkgname");
            mTrackInfo.clickid = obj.optString("clickid");
            mTrackInfo.localAdType = obj.optInt("localAdType");
            mTrackInfo.template = obj.optString("template");
            mTrackInfo.isfclose = obj.optString("isfclose");

            return mTrackInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the items as strings. Returns null for a null or empty array, and also returns null
     * rather than a partial array if any item cannot be read.
     */
    public static String[] parseJSONArray(JSONArray array) {
        try {
            if (array == null || array.length() == 0)
                return null;
            int len = array.length();
            String[] val = new String[len];
            for (int i = 0; i < len; i++)
                val[i] = array.getString(i);
            return val;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes every scalar field under the same key that fromJSONObject reads. A report list is
     * added only when toJSONArray gives a non-null array, so an empty list leaves its key out and
     * reads back as null. Returns null if any put fails.
     */
    public static JSONObject toJSONObject(TrackInfo mTrackInfo) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("time", mTrackInfo.time);
            obj.put("rawurl", mTrackInfo.rawurl);
            obj.put("report", mTrackInfo.report);
            JSONArray array = toJSONArray(mTrackInfo.show);
            if (array != null)
                obj.put("show", array);
            array = toJSONArray(mTrackInfo.click);
            if (array != null)
                obj.put("click", array);
            array = toJSONArray(mTrackInfo.start);
            if (array != null)
                obj.put("start", array);
            array = toJSONArray(mTrackInfo.finish);
            if (array != null)
                obj.put("finish", array);
            array = toJSONArray(mTrackInfo.install);
            if (array != null)
                obj.put("install", array);
            array = toJSONArray(mTrackInfo.installed);
            if (array != null)
                obj.put("installed", array);
            array = toJSONArray(mTrackInfo.active);
            if (array != null)
                obj.put("active", array);
            array = toJSONArray(mTrackInfo.downloadrep);
            if (array != null)
                obj.put("downloadrep", array);
            obj.put("advId", mTrackInfo.advId);

            obj.put("pageType", mTrackInfo.pageType);
            obj.put("newsType", mTrackInfo.newsType);
            obj.put("fromUrl", mTrackInfo.fromUrl);
            obj.put("idx", mTrackInfo.idx);
            obj.put("clientReport", mTrackInfo.clientReport);
            obj.put("pageNum", mTrackInfo.pageNum);
            obj.put("localAdPosition", mTrackInfo.localAdPosition);
            obj.put("download", mTrackInfo.download);
            obj.put("source", mTrackInfo.source);

            obj.put("redPacketShow", mTrackInfo.redPacketShow);
            obj.put("slotId", mTrackInfo.slotId);
            obj.put("pkgname", mTrackInfo.pkgname);
            obj.put("clickid", mTrackInfo.clickid);
            obj.put("localAdType", mTrackInfo.localAdType);
            obj.put("template", mTrackInfo.template);
            obj.put("isfclose", mTrackInfo.isfclose);

            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mirrors parseJSONArray: null or empty input gives null, and toJSONObject uses that null to
     * leave the key out.
     */
    public static JSONArray toJSONArray(String[] array) {
        if (array == null || array.length == 0)
            return null;
        try {
            JSONArray result = new JSONArray();
            for (String val : array)
                result.put(val);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the stored fields onto a new NewsEntity through its setters; the time field is not
     * carried over.
     */
    public static NewsEntity toNewsEntity(TrackInfo mTrackInfo) {
        NewsEntity news = new NewsEntity();

        news.setDownloadurl(mTrackInfo.rawurl);
        news.setReporturl(mTrackInfo.report);
        news.setShowrep(mTrackInfo.show);
        news.setClickrep(mTrackInfo.click);
        news.setStartdownloadrep(mTrackInfo.start);
        news.setFinishdownloadrep(mTrackInfo.finish);
        news.setStartinstallrep(mTrackInfo.install);
        news.setFinishinstallrep(mTrackInfo.installed);
        news.setActiverep(mTrackInfo.active);
        news.setAdv_id(mTrackInfo.advId);

        news.setLocalNewsType(mTrackInfo.newsType);
        news.setLocalPageType(mTrackInfo.pageType);
        news.setLocalFromUrl(mTrackInfo.fromUrl);
        news.setLocalAdIdx("" + mTrackInfo.idx);
        news.setIsclientreport(mTrackInfo.clientReport);
        news.setLocalPageNum("" + mTrackInfo.pageNum);
        news.setLocalAdPosition(mTrackInfo.localAdPosition);
        news.setIsdownload(mTrackInfo.download);
        news.setSource(mTrackInfo.source);

        news.setIsRandomRedPacketShow(mTrackInfo.redPacketShow);
        news.setSlotidval(mTrackInfo.slotId);
        news.setPackagename(mTrackInfo.pkgname);
        news.setClickid(mTrackInfo.clickid);
        news.setLocalAdType(mTrackInfo.localAdType);

        // The entity is always marked as an ad with the value "1", whatever the stored data says.
        news.setIsadv("1"); // 默认是广告
        news.setDownloadrep(mTrackInfo.downloadrep);
        news.setTemplate(mTrackInfo.template);
        news.setIsfclose(mTrackInfo.isfclose);

        return news;
    }

    /**
     * Builds a record from an entity and its download. rawurl, pkgname and clickid come from
     * downloadinfo, which DownloadThread updates with the clickid from the redirect reply and the
     * package name read from the finished APK. Every other field comes from the entity.
     */
    public static TrackInfo fromNewsEntity(NewsEntity news, DownloadInfo downloadinfo) {
        TrackInfo info = new TrackInfo();
        // The stored time is when this record was built, not a value taken from the entity.
        info.time = System.currentTimeMillis();
        info.rawurl = downloadinfo.rawurl;
        info.report = news.getReporturl();
        info.show = news.getShowrep();
        info.click = news.getClickrep();
        info.start = news.getStartdownloadrep();
        info.finish = news.getFinishdownloadrep();
        info.install = news.getStartinstallrep();
        info.installed = news.getFinishinstallrep();
        info.active = news.getActiverep();
        info.advId = news.getAdv_id();
        info.newsType = news.getLocalNewsType();
        info.pageType = news.getLocalPageType();
        info.fromUrl = news.getLocalFromUrl();
        info.idx = news.getLocalAdIdx();
        info.clientReport = news.getIsclientreport();
        info.pageNum = news.getLocalPageNum();
        info.localAdPosition = news.getLocalAdPosition();
        info.download = news.getIsdownload();
        info.source = news.getSource();
        info.redPacketShow = news.isRandomRedPacketShow();
        info.slotId = news.getSlotidval();
        info.pkgname = downloadinfo.pkgname;
        info.clickid = downloadinfo.clickid;
        info.localAdType = news.getLocalAdType();
        info.downloadrep = news.getDownloadrep();
        info.template = news.getTemplate();
        info.isfclose = news.getIsfclose();
        return info;
    }
}
