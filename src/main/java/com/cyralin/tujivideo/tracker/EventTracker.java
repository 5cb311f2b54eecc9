package com.cyralin.tujivideo.tracker;

import com.cyralin.tujivideo.bean.LogEventModel;
import com.cyralin.tujivideo.utils.BuriedPointUtils;

/**
 * Event log of the reward popups (gold, check-in, step exchange) and of the ads at their bottom.
 * Each call sends one LogEventModel: block "popup_frame", zone = the popup's position key
 * (e.g. "qd", "bsdh", "jbdjs_fb"), carrier = what was shown or clicked, action "show", "click" or
 * "close", extra = the call's flag as "1"/"0".
 */
public class EventTracker {

    private static final String BLOCK = "popup_frame";

    /**
     * Click on the ad of a popup.
     */
    public static void track(String position, boolean afterDouble) {
        trackAdClick(position, afterDouble);
    }

    /**
     * Click on the ad of a popup; afterDouble tells whether the popup came after a doubled reward.
     */
    public static void trackAdClick(String adposition, boolean afterDouble) {
        upload(adposition, "ad", "click", afterDouble);
    }

    /**
     * Gold popup shown (isShow) or closed; rewardFlag tells whether it offered a reward.
     */
    public static void reportGoldDialog(String source, boolean rewardFlag, boolean isShow) {
        upload(source, "gold_dialog", isShow ? "show" : "close", rewardFlag);
    }

    /**
     * "Double gold" button shown (isShow) or clicked.
     */
    public static void reportDoubleGold(String source, boolean isShow) {
        upload(source, "double_gold", isShow ? "show" : "click", false);
    }

    /**
     * A popup shown (isShow) or closed.
     */
    public static void reportDialogEvent(String position, boolean flag, boolean isShow) {
        upload(position, "dialog", isShow ? "show" : "close", flag);
    }

    /**
     * The main button of a popup shown (isShow) or clicked.
     */
    public static void reportButtonEvent(String position, boolean isShow) {
        upload(position, "button", isShow ? "show" : "click", false);
    }

    /**
     * The cancel text of the step exchange popup clicked.
     */
    public static void reportCancelEvent() {
        upload("bsdh", "cancel", "click", false);
    }

    private static void upload(String zone, String carrier, String action, boolean flag) {
        LogEventModel model = new LogEventModel();
        model.setBlock(BLOCK);
        model.setZone(zone);
        model.setCarrier(carrier);
        model.setAction(action);
        model.setExtra(flag ? "1" : "0");
        BuriedPointUtils.upData(model);
    }
}
