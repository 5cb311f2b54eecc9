/*
 * Plain holder for splash request settings, set and read by callers.
 */
package android.support.shadow.splash;

public class SplashInfo {

    public long waitTime;
    public String suffix;
    public String cacheType;
    public String gametype;
    public int splashType;
    public String slot;
    public int localAdPosition;

}
