package com.alvanex.core;

public interface LogPrinter {

    /**
     * In the shown implementation, this sets the tag for this thread's next log call and returns
     * the same printer for chaining.
     */
    LogPrinter tag(String tag);

    /**
     * Log a message with the given arguments.
     *
     * @param msg The msg to be logged.
     * @param args The objects which the msg contains.
     */
    void log( String msg, Object... args);

    /**
     * Log an object.
     *
     * @param object The object to be logged.
     */
    void logObject(Object object);
}
