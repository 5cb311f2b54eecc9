/*
 * Generic wrapper for a server reply: a numeric code, a message, an error and typed data.
 */
package com.cyralin.tujivideo.bean;

import android.support.annotation.Nullable;

public class GeneralResponse<T> {
    public int code;
    public String message;
    public String error;
    public T data;

    /**
     * Null when the reply carried no data, so check before use.
     */
    @Nullable
    public T getData() {
        return data;
    }

    /**
     * error is left out of the text.
     */
    @Override
    public String toString() {
        return "GeneralResponse{" +
                "code=" + code +
                ", message='" + message +
                ", data='" + data +
                '}';
    }
}
