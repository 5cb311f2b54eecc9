/*
 * Holds a DSP cache answer as a list of Data ads, with getters and setters and no logic.
 * NotificationSampleListener reads packagename for its notification text and position for each
 * download report. Data is Serializable while the outer wrapper is not, so single ads, not the
 * whole answer, can be put in an Intent or Bundle. Every field is filled by the Gson converter
 * that ApiModule gives the ad clients.
 */
package com.cyralin.tujivideo.ad.model;

import java.io.Serializable;
import java.util.List;

/**
 * DSP cache response (admethod/appadcache): the ads in data, each with its landing or download
 * url and the report urls for show, in-view, click and download.
 */
public class ADDSPCacheResult {

    /**
     * Null when the JSON has no data field, so check before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String adv_id;
        private String url;
        /**
         * Separate from url, which is the landing address; NotificationSampleListener is given
         * this ad for app downloads.
         */
        private String downloadurl;
        private String packagename;
        /**
         * Kept as a string and passed unchanged as the position argument of
         * ADCacheUtils.reportDownload.
         */
        private String position;
        private int isdownload;
        /**
         * Each event can carry several report urls. Gson leaves a list null when its key is
         * absent.
         */
        private List<String> showrep;
        private List<String> inviewrep;
        private List<String> clickrep;
        private List<String> downloadrep;

        public String getAdv_id() {
            return adv_id;
        }

        public void setAdv_id(String adv_id) {
            this.adv_id = adv_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getIsdownload() {
            return isdownload;
        }

        public void setIsdownload(int isdownload) {
            this.isdownload = isdownload;
        }

        public List<String> getShowrep() {
            return showrep;
        }

        public void setShowrep(List<String> showrep) {
            this.showrep = showrep;
        }

        public List<String> getInviewrep() {
            return inviewrep;
        }

        public void setInviewrep(List<String> inviewrep) {
            this.inviewrep = inviewrep;
        }

        public List<String> getClickrep() {
            return clickrep;
        }

        public void setClickrep(List<String> clickrep) {
            this.clickrep = clickrep;
        }

        public List<String> getDownloadrep() {
            return downloadrep;
        }

        public void setDownloadrep(List<String> downloadrep) {
            this.downloadrep = downloadrep;
        }
    }
}
