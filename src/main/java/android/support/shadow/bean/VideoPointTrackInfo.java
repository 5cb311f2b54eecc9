package android.support.shadow.bean;

/**
 * Monitoring URLs to be called once when video playback reaches millisec.
 */
public class VideoPointTrackInfo {

    private int millisec;
    private String[] url;
    private boolean isReported;

    public int getMillisec() {
        return millisec;
    }

    public String[] getUrl() {
        return url;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setIsReported(boolean isReported) {
        this.isReported = isReported;
    }
}
