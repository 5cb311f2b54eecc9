/*
 * Stand-in for the device-activity SDK (com.cyralin.active), which no registry serves: it keeps its
 * started/stopped state and collects nothing, so every collection scores 0 and nothing is reported.
 */
package com.cyralin.active;

import android.content.Context;
import android.os.Bundle;

/**
 * Plain stand-in for the maker's device-activity SDK: it keeps its started/stopped state and
 * collects nothing, so every collection scores 0 (below the report threshold).
 */
public class ActiveSdk {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;

    private static int sAppId;
    private static volatile int sState = STATE_IDLE;

    public static void init(Context context, int appId) {
        sAppId = appId;
    }

    public static void start() {
        sState = STATE_RUNNING;
    }

    public static void stop() {
        sState = STATE_IDLE;
    }

    public static int getState() {
        return sState;
    }

    public static ActiveModel collect(Context context, Bundle extras) {
        return new ActiveModel("", sAppId, 0, "");
    }
}
