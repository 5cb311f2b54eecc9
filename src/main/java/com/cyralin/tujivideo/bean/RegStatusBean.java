/*
 * Holds one boolean registration status, which is false until set or read from JSON.
 */
package com.cyralin.tujivideo.bean;

public class RegStatusBean {
    private boolean regStatus;

    public boolean isRegStatus() {
        return regStatus;
    }

    public void setRegStatus(boolean regStatus) {
        this.regStatus = regStatus;
    }
}
