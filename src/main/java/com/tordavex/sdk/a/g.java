/*
 * Static holder for the channel and app key strings, plus a set of channels to skip.
 * isChannelIgnored is true only when a channel has been set and that same value was added to the
 * set.
 */
package com.tordavex.sdk.a;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用信息：渠道、AppKey，以及不拉取补丁的渠道
 */
public class g {
    private static String channel;
    private static String appKey;
    private static final Set<String> ignoreChannels = new HashSet<>();

    public static void a(String appChannel) {
        channel = appChannel;
    }

    public static void b(String key) {
        appKey = key;
    }

    /**
     * Duplicates collapse in the HashSet, and a channel can be added before or after a(String)
     * sets the current one.
     */
    public static void addIgnoreChannel(String appChannel) {
        ignoreChannels.add(appChannel);
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 当前渠道在忽略列表中时不拉取补丁
     */
    public static boolean isChannelIgnored() {
        return channel != null && ignoreChannels.contains(channel);
    }
}
