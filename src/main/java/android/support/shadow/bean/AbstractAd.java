package android.support.shadow.bean;

/**
 * What every cached ad has in common: its title, where it came from, how often it was shown, and
 * when it was received and last handed out by the ad cache.
 */
public abstract class AbstractAd {

    /**
     * An ad held longer than this after it was received is no longer shown.
     */
    public static final long EXPIRE_TIME = 30 * 60 * 1000L;

    private String topic;
    private int localAdSource;
    private int exposureCount;
    private boolean isFromQueue;
    private long lastPickedTime;
    /**
     * When the ad object was made, i.e. when the ad arrived.
     */
    protected long localReceiveTime = System.currentTimeMillis();

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getLocalAdSource() {
        return localAdSource;
    }

    public void setLocalAdSource(int localAdSource) {
        this.localAdSource = localAdSource;
    }

    public int getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }

    public void increaseExposureCount() {
        exposureCount++;
    }

    /**
     * True once the ad has been shown at least once.
     */
    public boolean isExposured() {
        return exposureCount > 0;
    }

    /**
     * True when the ad was received more than EXPIRE_TIME ago.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - localReceiveTime > EXPIRE_TIME;
    }

    public boolean isFromQueue() {
        return isFromQueue;
    }

    public void setIsFromQueue(boolean isFromQueue) {
        this.isFromQueue = isFromQueue;
    }

    public long getLastPickedTIme() {
        return lastPickedTime;
    }

    public void setLastPickedTime(long lastPickedTime) {
        this.lastPickedTime = lastPickedTime;
    }
}
