/*
 * Static text helpers for the logger. They turn a throwable into its printed stack trace, test for
 * empty text, and render any object as a string, including primitive and nested arrays. TreeLogger
 * calls stringOf for logObject, and calls stackTraceOf and isEmpty while building the final
 * message it hands to each sink.
 */
package com.alvanex.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

final class LogUtils2 {

    /**
     * Returns empty text for a null throwable. It also returns empty text when any throwable in
     * the cause chain is an UnknownHostException, so such failures log no trace at all. Otherwise
     * it returns the full trace as printStackTrace writes it, causes included.
     */
    static String stackTraceOf(Throwable t) {
        if (t == null) {
            return "";
        }

        Throwable throwable = t;
        while (throwable != null) {
            if (throwable instanceof UnknownHostException) {
                return "";
            }
            throwable = throwable.getCause();
        }

        // The StringWriter collects the printed trace. The PrintWriter is flushed before the text
        // is read so that nothing is left in its buffer.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    static boolean isEmpty(CharSequence log) {
        return log == null || log.length() == 0;
    }

    /**
     * Non-arrays use their own toString. Each primitive array type needs its own Arrays.toString
     * overload, because a primitive array is not an Object[].
     */
    public static String stringOf(Object object) {
        if (object == null) {
            return "null";
        } else {
            if (!object.getClass().isArray()) {
                return object.toString();
            } else {
                if (object instanceof boolean[]) {
                    return Arrays.toString((boolean[]) ((boolean[]) object));
                } else {
                    if (object instanceof byte[]) {
                        return Arrays.toString((byte[]) ((byte[]) object));
                    } else {
                        if (object instanceof char[]) {
                            return Arrays.toString((char[]) ((char[]) object));
                        } else {
                            if (object instanceof short[]) {
                                return Arrays.toString((short[]) ((short[]) object));
                            } else {
                                if (object instanceof int[]) {
                                    return Arrays.toString((int[]) ((int[]) object));
                                } else {
                                    if (object instanceof long[]) {
                                        return Arrays.toString((long[]) ((long[]) object));
                                    } else {
                                        if (object instanceof float[]) {
                                            return Arrays.toString((float[]) ((float[]) object));
                                        } else {
                                            if (object instanceof double[]) {
                                                return Arrays.toString((double[]) ((double[]) object));
                                            } else {
                                                // deepToString prints nested arrays by content, e.g.
                                                // new Object[]{new int[]{1, 2}} gives [[1, 2]]
                                                // rather than an identity hash.
                                                return object instanceof Object[] ? Arrays.deepToString((Object[]) ((Object[]) object)) : "Couldn't find a correct type for the object";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
