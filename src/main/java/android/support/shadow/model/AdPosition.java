/*
 * Serializable description of one ad slot: where its ads come from (channel, app and position
 * ids), whether they are fetched by SDK or by server API, and how many to ask for. AdStrategy
 * keeps lists of these and picks among them by weight.
 */
package android.support.shadow.model;

import java.io.Serializable;

public class AdPosition implements Serializable {
    private static final long serialVersionUID = -7476815922795606478L;
    public String channel;
    public String appId;
    public String positionId;
    public String mode;
    public int adCount;
    /**
     * Candidate values for the mode field.
     */
    public static String MODE_SDK = "SDK";
    public static String MODE_API = "SERVER_API";
    public int picType;
    public String shieldCode;


    /**
     * The five-argument constructor leaves shieldCode null and picType 0. The no-argument one
     * leaves every field at its default.
     */
    public AdPosition(String channel, String appId, String positionId, String mode, int adCount) {
        this.channel = channel;
        this.appId = appId;
        this.positionId = positionId;
        this.mode = mode;
        this.adCount = adCount;
    }

    public AdPosition(String channel, String appId, String positionId, String mode, int adCount,
                      String shieldCode) {
        this.channel = channel;
        this.appId = appId;
        this.positionId = positionId;
        this.mode = mode;
        this.adCount = adCount;
        this.shieldCode = shieldCode;
    }

    public AdPosition() {
    }

    @Override
    public String toString() {
        // Prints only adCount, appId, channel, mode and positionId. picType and shieldCode do not
        // appear.
        return "AdPosition{" +
                "adCount=" + adCount +
                ", appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", mode='" + mode + '\'' +
                ", positionId='" + positionId + '\'' +
                '}';
    }
}
