package android.support.shadow.vast;

/**
 * One TrackingEvents/Tracking node of a VAST document: its event name and URL.
 */
public class Tracking {

    private String event;
    private String value;

    public Tracking(String event, String value) {
        this.event = event;
        this.value = value;
    }

    public String getEvent() {
        return event;
    }

    public String getValue() {
        return value;
    }
}
