/*
 * Carries the values recorded for one ad report event, on top of whatever BaseReportBean supplies:
 * title, image, index, platform, style, action, block, channel and page. Every field declared here
 * is a String with a plain accessor pair, so numeric-looking values such as the page number or the
 * index are stored as text, and unset ones stay null.
 */
package com.cyralin.tujivideo.ad.model;

import com.cyralin.tujivideo.bean.BaseReportBean;

public class AdDotModel extends BaseReportBean {

    private String ad_title ;   //广告标题(新三项)
    private String adimg_url ;  //广告图片（新三项）
    private String advid ;  //序号，用于统计当前是第几个广告（新三项）
    private String adplatform ;   //广告平台（谷歌、腾讯等）（新三项）
    private String isadvid ;    //是否是广告（0-推荐流新闻，1-推荐流广告）（新三项）
    /**
     * adtype and actiontype are Strings here while ADUnionResult.Data keeps them as ints, so
     * values copied across need converting.
     */
    private String adtype ;     //广告样式（0-单图，1-三图，3-视频(新三项）
    private String actiontype;  //0:下载行为，1:网页，2:详情页（新三项）
    private String block;       //广告位（某一类type的广告聚集在同一位置）（新三项）
    private String pgtype;      //频道类型
    private String newstype;    //频道值
    private String pgnum;       //页码

    /**
     * The accessors here are getAdposition and setAdposition, unlike the getAdPosition pair in
     * ADUnionResult.Data, so the two classes expose different property names under JavaBeans
     * naming.
     */
    private String adposition;       //广告类型



    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAdimg_url() {
        return adimg_url;
    }

    public void setAdimg_url(String adimg_url) {
        this.adimg_url = adimg_url;
    }

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public String getAdplatform() {
        return adplatform;
    }

    public void setAdplatform(String adplatform) {
        this.adplatform = adplatform;
    }

    public String getIsadvid() {
        return isadvid;
    }

    public void setIsadvid(String isadvid) {
        this.isadvid = isadvid;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getPgtype() {
        return pgtype;
    }

    public void setPgtype(String pgtype) {
        this.pgtype = pgtype;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }

    public String getPgnum() {
        return pgnum;
    }

    public void setPgnum(String pgnum) {
        this.pgnum = pgnum;
    }

    public String getAdposition() {
        return adposition;
    }

    public void setAdposition(String adposition) {
        this.adposition = adposition;
    }


}
