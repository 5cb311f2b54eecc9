/*
 * Opens an HTTP connection to a URL with optional request headers and follows 301 and 302
 * redirects by hand, returning a connection only once a server answers 200; getMacAddress reads
 * the Wi-Fi MAC address and strips its colons through removequte.
 */
package android.support.shadow.download.utils.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.shadow.download.utils.ICliUtils;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 网络请求工具包
 */
public class NetUtils {

    /**
     * Returns a connection that has already sent its request and got 200, or null for a null URL,
     * for a redirect without a Location header, or for any other status; the same headers are sent
     * again on every redirect hop.
     */
    public static HttpURLConnection createStraightURLConnection(
            final URL url, final Map<String, String> headers)
            throws IOException, IllegalFormatException {

        if (url == null) {
            return null;
        }

        HttpURLConnection targetConnection = null;
        URLConnection baseConnection = null;
        int responseCode = -1;

        baseConnection = url.openConnection();

        // Headers must be added before getResponseCode below sends the request, since request
        // properties can no longer be set once the connection is open.
        if (!ICliUtils.ContainerUtils.isEmptyMap(headers)) {
            Iterator<Entry<String, String>> it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                baseConnection.addRequestProperty(entry.getKey(),
                        entry.getValue());
            }
        }

        // A URL with a non-HTTP scheme, such as file, opens another connection type and is
        // rejected here.
        if (!(baseConnection instanceof HttpURLConnection)) {
            throw new IllegalArgumentException(
                    "Seems not a vaild HTTP url");
        }

        targetConnection = (HttpURLConnection) baseConnection;

        responseCode = targetConnection.getResponseCode();

        // HttpURLConnection follows same-protocol redirects itself by default, so a 301 or 302
        // seen here is usually one it declined, such as http to https. Example: a 302 with a
        // Location yields whatever the recursive call returns; a 404 falls through to null.
        switch (responseCode) {
            case 301:
            case 302:
                final String location = targetConnection
                        .getHeaderField("Location");
                if (!TextUtils.isEmpty(location)) {
                    Log.i("StraightURLConnection", "Redirect ==> \""
                            + location + "\"");
                    final URL locationURL = new URL(location);
                    return createStraightURLConnection(locationURL, headers);
                }
                break;
            case 200:
                return targetConnection;
            default:

                break;
        }

        return null;
    }
    
    /**
     * 获取mac地址
     */
    public static String getMacAddress(final Context context) {
        // Stays the text "null" if any step throws, for example on a null context; an empty MAC
        // from WifiInfo becomes a real null through removequte.
        String macStr = "null";
        try {
            final WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            final WifiInfo info = wifi.getConnectionInfo();
            macStr = info.getMacAddress();
            macStr = removequte(macStr);
        } catch (final Exception e) {
        }

        return macStr;

    }

    /**
     * Removes every colon, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; null or empty input
     * returns null.
     */
    public static String removequte(final String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str.replace(":", "");
    }

}
