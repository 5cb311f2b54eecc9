package com.pelraria.business.common.store;

/**
 * Keeps the last decoded server response in memory.
 */
public class RequestStore {

    private static final RequestStore sInstance = new RequestStore();

    private volatile String mLast;

    public static RequestStore getInstance() {
        return sInstance;
    }

    public void save(String data) {
        mLast = data;
    }
}
