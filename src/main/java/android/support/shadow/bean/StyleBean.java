package android.support.shadow.bean;

/**
 * Style settings sent by the server.
 */
public class StyleBean {

    private int rewardVideoStyle;

    public int getRewardVideoStyle() {
        return rewardVideoStyle;
    }
}
