// Stand-in for Walle (com.meituan.android.walle) WalleChannelReader: reads the channel written into
// the APK's signing block. The stand-in build writes no channel, so every read gives the default,
// as Walle does for an APK without one.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
