/*
 * Implements LogPrinter with a per-thread pending tag. Each message is formatted and sent to every
 * registered LogSink that accepts its priority and tag. The next log or logObject call on the same
 * thread takes the stored tag and clears it, so a tag applies to one message only. Both log paths
 * write at debug priority with no throwable.
 */
package com.alvanex.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class TreeLogger implements LogPrinter {

    /**
     * One pending tag per thread, so tags set on different threads never mix.
     */
    private final ThreadLocal<String> tagHolder = new ThreadLocal<>();
    private final List<LogSink> trees = new ArrayList<>();

    @Override
    public LogPrinter tag(String tag) {
        // A null tag leaves any earlier pending tag in place.
        if (tag != null) {
            tagHolder.set(tag);
        }
        return this;
    }

    @Override
    public void log(String msg, Object... args) {
        formatAndWrite(Log.DEBUG, null, msg, args);
    }


    @Override
    public void logObject(Object object) {
        formatAndWrite(Log.DEBUG, null, LogUtils2.stringOf(object));
    }


    /**
     * A message and a throwable together give message + " : " + trace, and a throwable alone gives
     * its trace. Empty or null text becomes a placeholder, so sinks never receive null.
     */
    public synchronized void writeLog(int priority, String tag, String message, Throwable t) {
        String log;
        if (t != null && message != null) {
            log = message + " : " + LogUtils2.stackTraceOf(t);
        } else {
            log = message;
        }
        if (t != null && log == null) {
            log = LogUtils2.stackTraceOf(t);
        }
        if (LogUtils2.isEmpty(log)) {
            log = "Empty/NULL log message";
        }
        for (LogSink tree : trees) {
            if(tree.isLoggable(priority, tag)){
                tree.print(priority, tag, log);
            }
        }

    }

    private synchronized void formatAndWrite(int priority, Throwable t, String msg, Object... args) {
        // The tag is taken before formatting so it is consumed even if formatting fails.
        writeLog(priority, takeTag(), format(msg, args), t);
    }

    private String takeTag() {
        String tag = tagHolder.get();
        if (tag != null) {
            tagHolder.remove();
        }

        return tag;
    }


    /**
     * Formatting runs only when arguments are given, so a message with no arguments keeps any
     * literal % signs as they are.
     */
    private String format(String msg, Object... args) {
        if (args != null && args.length > 0) {
            msg = String.format(msg, args);
        }
        return msg;
    }


}
