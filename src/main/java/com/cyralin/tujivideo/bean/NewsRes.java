/*
 * Holds one page of the news list, with DataBean items and the passback token. DataBean doubles as
 * the list adapter item through MultiItemEntity. getItemType picks its layout from miniimg_size
 * alone. It also carries client-side ad state that Gson neither reads nor writes.
 */
package com.cyralin.tujivideo.bean;

import android.support.shadow.bean.NewsEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 新闻列表接口的返回：一页新闻和下一页要带回的翻页标记 passback
 */
public class NewsRes {
    private List<DataBean> data;
    private String passback;

    public List<DataBean> getData() {
        return data;
    }

    public String getPassback() {
        return passback;
    }

    /**
     * 一条新闻；miniimg_size 为 0 的是列表中插入的广告位（见 NewsFragment.createAdBean）
     */
    public static class DataBean implements MultiItemEntity {
        private String topic;
        private String source;
        private String httpsurl;
        private int hotnews;
        private int miniimg_size;
        /**
         * getItemType uses miniimg_size, not the length of this list.
         */
        private List<MiniimgBean> miniimg;
        private int pgnum;
        private int adposition;
        /**
         * transient makes Gson skip these two, so they exist only on the client and stay at null
         * and 0 after parsing.
         */
        private transient NewsEntity adEntity;
        private transient int adLoadStatus;

        /**
         * 0 单图，1 三图，2 广告位
         */
        @Override
        public int getItemType() {
            // The ad check comes first, so only nonzero sizes are split. 3 or more gives
            // three-image, and any other value gives single; for example, size 2 returns 0.
            if (miniimg_size == 0) {
                return 2;
            }
            return miniimg_size >= 3 ? 1 : 0;
        }

        public String getTopic() {
            return topic;
        }

        public String getSource() {
            return source;
        }

        public String getHttpsurl() {
            return httpsurl;
        }

        public int getHotnews() {
            return hotnews;
        }

        public int getMiniimg_size() {
            return miniimg_size;
        }

        /**
         * Setting 0 turns an item into an ad slot as far as getItemType is concerned.
         */
        public void setMiniimg_size(int miniimg_size) {
            this.miniimg_size = miniimg_size;
        }

        public List<MiniimgBean> getMiniimg() {
            return miniimg;
        }

        public int getPgnum() {
            return pgnum;
        }

        /**
         * Writable, unlike the server fields above, so client code can stamp items it inserts.
         */
        public void setPgnum(int pgnum) {
            this.pgnum = pgnum;
        }

        public int getAdposition() {
            return adposition;
        }

        public void setAdposition(int adposition) {
            this.adposition = adposition;
        }

        public NewsEntity getAdEntity() {
            return adEntity;
        }

        public void setAdEntity(NewsEntity adEntity) {
            this.adEntity = adEntity;
        }

        public int getAdLoadStatus() {
            return adLoadStatus;
        }

        public void setAdLoadStatus(int adLoadStatus) {
            this.adLoadStatus = adLoadStatus;
        }
    }

    public static class MiniimgBean {
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
