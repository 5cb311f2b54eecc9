/*
 * Plain holder for five strings and a flag describing an ad slot: block, page type, news type,
 * page number, ad position and afterDouble. Three constructors cover the common combinations;
 * fields not passed stay null or false, and setters can change each one afterwards.
 */
package com.cyralin.tujivideo.bean;

public class AdDotBean {
    private String block;
    private String pgtype;
    private String newstype;
    private String pgnum;
    private String adposition;
    private boolean afterDouble;

    /**
     * pgnum stays null and afterDouble stays false.
     */
    public AdDotBean(String block, String pgtype, String newstype, String adposition) {
        this.block = block;
        this.pgtype = pgtype;
        this.newstype = newstype;
        this.adposition = adposition;
    }

    /**
     * Same as the four-argument form plus afterDouble; pgnum stays null.
     */
    public AdDotBean(String block, String pgtype, String newstype, String adposition,boolean afterDouble) {
        this.block = block;
        this.pgtype = pgtype;
        this.newstype = newstype;
        this.adposition = adposition;
        this.afterDouble = afterDouble;
    }

    /**
     * Here the fourth argument is pgnum and adposition comes fifth, unlike the four-string form,
     * where the fourth argument is adposition.
     */
    public AdDotBean(String block, String pgtype, String newstype, String pgnum, String adposition) {
        this.block = block;
        this.pgtype = pgtype;
        this.newstype = newstype;
        this.pgnum = pgnum;
        this.adposition = adposition;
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

    public boolean isAfterDouble() {
        return afterDouble;
    }

    public void setAfterDouble(boolean afterDouble) {
        this.afterDouble = afterDouble;
    }
}
