/*
 * Serializable pairing of an event model with its stored event id.
 */
package tv.fennevel.analytics.model;

import android.support.annotation.Keep;

import java.io.Serializable;

import tv.fennevel.analytics.LogEventModel;

@Keep
public class EventInfo implements Serializable {

    public LogEventModel eventModel;
    /**
     * Boxed, so it can stay null until an id is assigned.
     */
    public Integer eventId;

    public EventInfo() {

    }

    public EventInfo(LogEventModel logEventModel) {
        this.eventModel = logEventModel;
    }


}
