/*
 * Adds seven public string fields describing an event to what BaseReportBean holds. The setters
 * assign without checks, so null and empty values pass through exactly as given.
 */
package com.cyralin.tujivideo.bean;

public class LogEventModel extends BaseReportBean {
    public String preblock;
    public String block;
    public String zone;
    public String carrier;
    public String action;
    public String extra;
    public String verify;

    public void setPreblock(String preblock) {
        this.preblock = preblock;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
