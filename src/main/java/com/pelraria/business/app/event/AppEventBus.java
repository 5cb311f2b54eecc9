package com.pelraria.business.app.event;

import com.pelraria.business.app.message.AppEventMessage;

import java.util.Observable;

/**
 * In-process event bus of the business library: observers get an {@link AppEventMessage} for every
 * event, on the thread that sends it.
 */
public class AppEventBus extends Observable {

    private static final AppEventBus sInstance = new AppEventBus();

    private AppEventBus() {
    }

    public static AppEventBus getInstance() {
        return sInstance;
    }

    public void notifyEvent(int type) {
        notifyEventWithData(type, null);
    }

    public void notifyEventWithData(int type, Object data) {
        setChanged();
        notifyObservers(new AppEventMessage(type, data));
    }
}
