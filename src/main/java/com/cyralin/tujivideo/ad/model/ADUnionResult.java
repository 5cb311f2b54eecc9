/*
 * Holds one parsed union ad response: top-level cache and status values kept as strings, plus a
 * list of Data entries. Each Data entry describes a single ad with its text, images, landing and
 * download targets, video settings and lists of report URLs. Nested Lbimg and Logoimg carry an
 * image source and size. Videoadtracking groups video event URL lists whose JSON keys are numbers,
 * bound through fastjson's JSONField. The methods only store or return a field, with no checks or
 * derived state, so any call order works and unset values keep Java defaults.
 */
package com.cyralin.tujivideo.ad.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 联盟广告最终返回参数
 *
 */
public class ADUnionResult {

    /**
     * The counts and the request time at this level are raw strings, so comparing them numerically
     * needs parsing by the caller. A value that was never set stays null, not zero.
     */
    private String cachesize;
    private String status;
    private String requesttime;
    private String cachemaxsize;
    /**
     * Null until set. The setter keeps the given list reference, so later changes to that list
     * show through getData.
     */
    private List<Data> data;

    public String getCachesize() {
        return cachesize;
    }

    public void setCachesize(String cachesize) {
        this.cachesize = cachesize;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCachemaxsize() {
        return cachemaxsize;
    }

    public void setCachemaxsize(String cachemaxsize) {
        this.cachemaxsize = cachemaxsize;
    }

    public String getRequesttime() {
        return requesttime;
    }

    public void setRequesttime(String requesttime) {
        this.requesttime = requesttime;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One ad entry. Int fields start at 0 and object or list fields at null when a value is never
     * set. A missing flag therefore reads the same as 0, and a missing report list must be
     * null-checked before looping over it.
     */
    public static class Data {

        /**
         * isadv is a String while the other is-flags below are ints, so it must be tested as text,
         * not as a number.
         */
        private String isadv;
        private int isdsp;
        private int isclientreport;
        /**
         * adtype is an int here but a String in AdDotModel, so copying an entry into a report
         * model needs a conversion such as String.valueOf.
         */
        private int adtype;
        private String adv_id;
        /**
         * adposition and position are separate fields with separate accessors; setting one never
         * changes the other.
         */
        private String adposition;
        private String bigpic;
        private String desc;
        /**
         * lbimg and miniimg share the Lbimg element type. miniimg_size is a separate string and is
         * not computed from the miniimg list.
         */
        private List<ADUnionResult.Data.Lbimg> lbimg;
        private String summary;
        private String miniimg_size;
        private List<ADUnionResult.Data.Lbimg> miniimg;
        private String adidx;
        private String slotidval;
        private String url;
        /**
         * showtime is a plain int, so 0 is both the default and a value that could be sent; the
         * two cannot be told apart.
         */
        private int showtime;
        private String video_link;
        private String type;
        private String actiondata;
        /**
         * actiontype is likewise an int here and a String in AdDotModel.
         */
        private int actiontype;
        private String topic;
        private String source;
        private String headpic;
        private int isdownload;
        /**
         * Logoimg has the same three members as Lbimg but is a distinct class, so an Lbimg cannot
         * be assigned here without copying its fields.
         */
        private ADUnionResult.Data.Logoimg logoimg;
        private String reporturl;
        private String appstoreid;
        private String packagename;
        private String videoadxml;
        private int videoadtype;
        private String videoviewrep;
        private int voiceadtype;
        /**
         * Holds the video event URL lists that the JSON keys by number, as mapped in
         * Videoadtracking.
         */
        private ADUnionResult.Data.Videoadtracking videoadtracking;
        private String position;
        private String deeplink;
        private int ishbicon;
        /**
         * The report lists are stored by reference, with no copy and no removal of repeats, so a
         * URL sent twice stays twice in the list.
         */
        private List<String> activerep;
        private List<String> clickrep;
        private int isfilterclickrep;
        private List<String> dptrackingrep;
        private List<String> finishdownloadrep;
        private List<String> finishinstallrep;
        private List<String> showrep;
        private List<String> startdownloadrep;
        private List<String> startinstallrep;
        /**
         * cachetime has the same ambiguity where 0 means either unset or zero. Nothing in this
         * class relates it to the top-level cache fields.
         */
        private int cachetime;
        private String adsource;
        private int isshowadvlabel;

        /**
         * The accessor pair is spelled AdPosition while the field is adposition, so JavaBeans
         * naming sees the property as adPosition. Tools that map by accessor names use that
         * casing.
         */
        public String getAdPosition() {
            return adposition;
        }

        public void setAdPosition(String adposition) {
            this.adposition = adposition;
        }

        /**
         * Declared apart from the other fields but held the same way for each entry. Nothing in
         * this class fills it, so it stays null until a caller sets it.
         */
        private UnionRealDownloadUrl unionRealDownloadUrl;


        public UnionRealDownloadUrl getUnionRealDownloadUrl() {
            return unionRealDownloadUrl;
        }

        public void setUnionRealDownloadUrl(UnionRealDownloadUrl unionRealDownloadUrl) {
            this.unionRealDownloadUrl = unionRealDownloadUrl;
        }

        public String getActiondata() {
            return actiondata;
        }

        public void setActiondata(String actiondata) {
            this.actiondata = actiondata;
        }

        public int getActiontype() {
            return actiontype;
        }

        public void setActiontype(int actiontype) {
            this.actiontype = actiontype;
        }

        public String getAdidx() {
            return adidx;
        }

        public void setAdidx(String adidx) {
            this.adidx = adidx;
        }

        public String getAdsource() {
            return adsource;
        }

        public void setAdsource(String adsource) {
            this.adsource = adsource;
        }

        public int getAdtype() {
            return adtype;
        }

        public void setAdtype(int adtype) {
            this.adtype = adtype;
        }

        public String getAdv_id() {
            return adv_id;
        }

        public void setAdv_id(String adv_id) {
            this.adv_id = adv_id;
        }

        public String getAppstoreid() {
            return appstoreid;
        }

        public void setAppstoreid(String appstoreid) {
            this.appstoreid = appstoreid;
        }

        public String getBigpic() {
            return bigpic;
        }

        public void setBigpic(String bigpic) {
            this.bigpic = bigpic;
        }

        public int getCachetime() {
            return cachetime;
        }

        public void setCachetime(int cachetime) {
            this.cachetime = cachetime;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getIsadv() {
            return isadv;
        }

        public void setIsadv(String isadv) {
            this.isadv = isadv;
        }

        public int getIsclientreport() {
            return isclientreport;
        }

        public void setIsclientreport(int isclientreport) {
            this.isclientreport = isclientreport;
        }

        public int getIsdownload() {
            return isdownload;
        }

        public void setIsdownload(int isdownload) {
            this.isdownload = isdownload;
        }

        public int getIsdsp() {
            return isdsp;
        }

        public void setIsdsp(int isdsp) {
            this.isdsp = isdsp;
        }

        public int getIsfilterclickrep() {
            return isfilterclickrep;
        }

        public void setIsfilterclickrep(int isfilterclickrep) {
            this.isfilterclickrep = isfilterclickrep;
        }

        public int getIshbicon() {
            return ishbicon;
        }

        public void setIshbicon(int ishbicon) {
            this.ishbicon = ishbicon;
        }

        public int getIsshowadvlabel() {
            return isshowadvlabel;
        }

        public void setIsshowadvlabel(int isshowadvlabel) {
            this.isshowadvlabel = isshowadvlabel;
        }

        public ADUnionResult.Data.Logoimg getLogoimg() {
            return logoimg;
        }

        public void setLogoimg(ADUnionResult.Data.Logoimg logoimg) {
            this.logoimg = logoimg;
        }

        public String getMiniimg_size() {
            return miniimg_size;
        }

        public void setMiniimg_size(String miniimg_size) {
            this.miniimg_size = miniimg_size;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getReporturl() {
            return reporturl;
        }

        public void setReporturl(String reporturl) {
            this.reporturl = reporturl;
        }

        public int getShowtime() {
            return showtime;
        }

        public void setShowtime(int showtime) {
            this.showtime = showtime;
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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideo_link() {
            return video_link;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        public ADUnionResult.Data.Videoadtracking getVideoadtracking() {
            return videoadtracking;
        }

        public void setVideoadtracking(ADUnionResult.Data.Videoadtracking videoadtracking) {
            this.videoadtracking = videoadtracking;
        }

        public int getVideoadtype() {
            return videoadtype;
        }

        public void setVideoadtype(int videoadtype) {
            this.videoadtype = videoadtype;
        }

        public String getVideoadxml() {
            return videoadxml;
        }

        public void setVideoadxml(String videoadxml) {
            this.videoadxml = videoadxml;
        }

        public String getVideoviewrep() {
            return videoviewrep;
        }

        public void setVideoviewrep(String videoviewrep) {
            this.videoviewrep = videoviewrep;
        }

        public int getVoiceadtype() {
            return voiceadtype;
        }

        public void setVoiceadtype(int voiceadtype) {
            this.voiceadtype = voiceadtype;
        }

        /**
         * Returns List<?> although the setter takes List<String>, so callers get elements typed as
         * Object and must cast to use them as strings.
         */
        public List<?> getActiverep() {
            return activerep;
        }

        public void setActiverep(List<String> activerep) {
            this.activerep = activerep;
        }

        public List<String> getClickrep() {
            return clickrep;
        }

        public void setClickrep(List<String> clickrep) {
            this.clickrep = clickrep;
        }

        public List<String> getDptrackingrep() {
            return dptrackingrep;
        }

        public void setDptrackingrep(List<String> dptrackingrep) {
            this.dptrackingrep = dptrackingrep;
        }

        public List<String> getFinishdownloadrep() {
            return finishdownloadrep;
        }

        public void setFinishdownloadrep(List<String> finishdownloadrep) {
            this.finishdownloadrep = finishdownloadrep;
        }

        public List<String> getFinishinstallrep() {
            return finishinstallrep;
        }

        public void setFinishinstallrep(List<String> finishinstallrep) {
            this.finishinstallrep = finishinstallrep;
        }

        public List<ADUnionResult.Data.Lbimg> getLbimg() {
            return lbimg;
        }

        public void setLbimg(List<ADUnionResult.Data.Lbimg> lbimg) {
            this.lbimg = lbimg;
        }

        public List<ADUnionResult.Data.Lbimg> getMiniimg() {
            return miniimg;
        }

        public void setMiniimg(List<ADUnionResult.Data.Lbimg> miniimg) {
            this.miniimg = miniimg;
        }

        public List<String> getShowrep() {
            return showrep;
        }

        public void setShowrep(List<String> showrep) {
            this.showrep = showrep;
        }

        public List<String> getStartdownloadrep() {
            return startdownloadrep;
        }

        public void setStartdownloadrep(List<String> startdownloadrep) {
            this.startdownloadrep = startdownloadrep;
        }

        public List<String> getStartinstallrep() {
            return startinstallrep;
        }

        public void setStartinstallrep(List<String> startinstallrep) {
            this.startinstallrep = startinstallrep;
        }

        /**
         * Image entry with a source string and an int width and height, both 0 if the JSON omits
         * them. It is the element type for both the lbimg and the miniimg lists.
         */
        public static class Lbimg {

            private int imgheight;
            private int imgwidth;
            private String src;

            public int getImgheight() {
                return imgheight;
            }

            public void setImgheight(int imgheight) {
                this.imgheight = imgheight;
            }

            public int getImgwidth() {
                return imgwidth;
            }

            public void setImgwidth(int imgwidth) {
                this.imgwidth = imgwidth;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

        }

        /**
         * Same shape as Lbimg, kept as its own class for the single logoimg value of an entry.
         */
        public static class Logoimg {

            private int imgheight;
            private int imgwidth;
            private String src;

            public int getImgheight() {
                return imgheight;
            }

            public void setImgheight(int imgheight) {
                this.imgheight = imgheight;
            }

            public int getImgwidth() {
                return imgwidth;
            }

            public void setImgwidth(int imgwidth) {
                this.imgwidth = imgwidth;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

        }

        /**
         * The JSON names of these fields are numbers given by JSONField, so the data is matched by
         * those numeric keys, not by the Java field names.
         */
        public static class Videoadtracking {


            /**
             * Key "12" fills close. Renaming a Java field keeps its key, but editing the number
             * changes which JSON list lands in that field.
             */
            @JSONField(name = "12")
            private List<String> close;
            @JSONField(name = "7")
            private List<String> complete;
            @JSONField(name = "25")
            private List<String> finishDownload;
            @JSONField(name = "27")
            private List<String> finishInstall;
            @JSONField(name = "24")
            private List<String> startDownload;
            @JSONField(name = "26")
            private List<String> startInstall;
            @JSONField(name = "3")
            private List<String> startplay;
            @JSONField(name = "17")
            private List<String> videoclick;
            /**
             * Declaration order plays no part in the matching. Each list stays null when its
             * numeric key is absent from the JSON.
             */
            @JSONField(name = "1")
            private List<String> videoshow;

            public List<String> getComplete() {
                return complete;
            }

            public void setComplete(List<String> complete) {
                this.complete = complete;
            }

            public List<String> getStartDownload() {
                return startDownload;
            }

            public void setStartDownload(List<String> startDownload) {
                this.startDownload = startDownload;
            }

            public List<String> getFinishDownload() {
                return finishDownload;
            }

            public void setFinishDownload(List<String> finishDownload) {
                this.finishDownload = finishDownload;
            }

            public List<String> getStartInstall() {
                return startInstall;
            }

            public void setStartInstall(List<String> startInstall) {
                this.startInstall = startInstall;
            }

            public List<String> getFinishInstall() {
                return finishInstall;
            }

            public void setFinishInstall(List<String> finishInstall) {
                this.finishInstall = finishInstall;
            }

            public List<String> getVideoshow() {
                return videoshow;
            }

            public void setVideoshow(List<String> videoshow) {
                this.videoshow = videoshow;
            }

            public List<String> getStartplay() {
                return startplay;
            }

            public void setStartplay(List<String> startplay) {
                this.startplay = startplay;
            }

            public List<String> getClose() {
                return close;
            }

            public void setClose(List<String> close) {
                this.close = close;
            }

            public List<String> getVideoclick() {
                return videoclick;
            }

            public void setVideoclick(List<String> videoclick) {
                this.videoclick = videoclick;
            }


        }

    }
}
