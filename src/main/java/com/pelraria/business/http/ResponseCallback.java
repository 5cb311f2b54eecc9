/*
 * Receives a request's response text on success, or a failure message.
 */
package com.pelraria.business.http;

public interface ResponseCallback {
    void onSuccess(String value);
    void onFailure(String value);
}
