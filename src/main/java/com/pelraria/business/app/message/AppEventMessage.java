package com.pelraria.business.app.message;

/**
 * What {@link com.pelraria.business.app.event.AppEventBus} hands its observers: an event type and
 * an optional payload. Types in use: 4 app foreground (Boolean), 8 reward video retry, 11 reward
 * video closed (Boolean: played to the end).
 */
public class AppEventMessage {

    private final int type;
    private final Object data;

    public AppEventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
