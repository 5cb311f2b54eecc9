package com.alvanex.core;

/**
 * Entry point for tagged logging.
 **/
public final class Logger {
    /**
     * One shared printer for the process. tag applies only to the calling thread's next log call.
     */
    private static LogPrinter printer = new TreeLogger();

    /**
     * Add a new log tag to be logged.
     *
     * @param tag The log tag to be added.
     * @return LogPrinter, with its {@link LogPrinter#log(String, Object...)}, which will log with the given log tag.
     */
    public static LogPrinter tag(String tag) {
        return printer.tag(tag);
    }
}
