/*
 * Stand-in for the device-activity SDK (com.cyralin.active), which no registry serves: its result type.
 */
package com.cyralin.active;

/**
 * One result of ActiveSdk.collect: the collected data, its type, the activity score (0-100) and
 * extra text.
 */
public class ActiveModel {

    private final String data;
    private final int type;
    private final int score;
    private final String extra;

    public ActiveModel(String data, int type, int score, String extra) {
        this.data = data;
        this.type = type;
        this.score = score;
        this.extra = extra;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public String getExtra() {
        return extra;
    }
}
