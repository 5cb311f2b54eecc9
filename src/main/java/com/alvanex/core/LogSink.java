/*
 * Pluggable log output: callers check isLoggable first, then pass finished text to print.
 */
package com.alvanex.core;

public interface LogSink {
    boolean isLoggable(int priority, String tag);
    void print(int priority, String tag, String message);
}
