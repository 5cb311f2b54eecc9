/*
 * Replaces WebView page loading with a shadow. loadUrl and reload store the url on the view and
 * add the view to one static queue that all WebViews share. The host's main-thread loop later
 * calls loadPending, which fetches each queued page and then calls the view's WebViewClient and
 * WebChromeClient. Each view keeps its own pageUrl, title and last script, which StartApp reads
 * through of, pageUrl and lastScript.
 */
package host;

import android.content.res.AssetManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraria.business.http.ServerUrl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Host part: the WebView engine, which Robolectric leaves out. A URL that the app loads is fetched
 * over HTTP (through the duoduo.server setting, as every server call) on the host's next step, and
 * the page client's started, progress, title and finished callbacks, or its error callback, are
 * called as a device's engine would. "javascript:" URLs and evaluateJavascript are the page's
 * script: the engine keeps the last one for the `web` line.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
    /**
     * DOTALL lets the title span several lines, CASE_INSENSITIVE also matches <TITLE>, and the
     * lazy .*? stops at the first </title>.
     */
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /** Loads the app asked for and the engine has not done yet, in order. */
    private static final Deque<HostWebView> PENDING = new ArrayDeque<>();

    /**
     * The real WebView this shadow belongs to; every client callback receives it as its view.
     */
    @RealObject
    private WebView view;
    /**
     * Set to null once the page is loaded. If loadUrl runs twice before loadPending, the view is
     * queued twice with only the second url, so the first poll loads that url and the second poll
     * finds null and skips.
     */
    private String pendingUrl;
    /**
     * Kept after the load, and reload does not reset it, so a reload sends the headers of the last
     * loadUrl call.
     */
    private Map<String, String> pendingHeaders = Collections.emptyMap();
    /**
     * Set as soon as a load starts, so it names the page even when the fetch fails; reload queues
     * this url again.
     */
    private String pageUrl;
    private String pageTitle;
    private String lastScript;

    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            lastScript = url.substring("javascript:".length());
            return;
        }
        super.loadUrl(url, additionalHttpHeaders);
        pendingUrl = url;
        // Null headers become an empty map, so the header loop in load never sees null.
        pendingHeaders = additionalHttpHeaders == null ? Collections.<String, String>emptyMap() : additionalHttpHeaders;
        PENDING.add(this);
    }

    @Implementation
    protected void reload() {
        super.reload();
        if (pageUrl != null) {
            pendingUrl = pageUrl;
            PENDING.add(this);
        }
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        lastScript = script;
    }

    @Implementation
    protected String getTitle() {
        return pageTitle;
    }

    /**
     * This returns the HostWebView shadow because StartApp's Config registers this class as the
     * WebView shadow.
     */
    static HostWebView of(WebView view) {
        return Shadow.extract(view);
    }

    String pageUrl() {
        return pageUrl;
    }

    String lastScript() {
        return lastScript;
    }

    /** Does the loads the app has asked for since the last call; on the main thread. */
    static void loadPending() {
        HostWebView web;
        // The queue is polled until it is empty, so a load that a callback starts during this call
        // is also done before the call returns.
        while ((web = PENDING.poll()) != null) {
            if (web.pendingUrl != null) {
                String url = web.pendingUrl;
                web.pendingUrl = null;
                web.load(url, web.pendingHeaders);
            }
        }
    }

    /**
     * Callbacks run in this order: onPageStarted, then the fetch, then onProgressChanged(100) and
     * onReceivedTitle, then onReceivedHttpError when the status is 400 or more, and finally
     * onPageFinished. A fetch that throws calls only onReceivedError and onPageFinished.
     */
    private void load(String url, Map<String, String> headers) {
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        pageUrl = url;
        pageTitle = null;
        if (client != null) {
            client.onPageStarted(view, url, null);
        }
        int status;
        String html;
        try {
            if (url.startsWith("file:///android_asset/")) {
                AssetManager assets = view.getContext().getAssets();
                try (InputStream in = assets.open(url.substring("file:///android_asset/".length()))) {
                    html = read(in);
                }
                status = 200;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // The connection goes to the address that ServerUrl.url gives for the url, not to
                // the url as written.
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrl.url(url)).openConnection();
                // The request carries the WebView's user agent string and then the caller's extra
                // headers, so a header named User-Agent replaces it.
                connection.setRequestProperty("User-Agent", view.getSettings().getUserAgentString());
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                status = connection.getResponseCode();
                // For a status of 400 or more getInputStream throws, so the error stream is read
                // instead; an error with no body gives an empty page.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                html = in == null ? "" : read(in);
            } else {
                status = 200;
                html = "";
            }
        } catch (IOException e) {
            System.out.println("  page " + url + " failed: " + e);
            if (client != null) {
                client.onReceivedError(view, request(url), error(e));
                client.onPageFinished(view, url);
            }
            return;
        }
        Matcher title = TITLE.matcher(html);
        // The title is trimmed, so "<title> Home </title>" gives "Home"; a page without a title
        // tag uses its url.
        pageTitle = title.find() ? title.group(1).trim() : url;
        System.out.println("  page " + url + " -> " + status + " \"" + pageTitle + "\"");
        if (chrome != null) {
            chrome.onProgressChanged(view, 100);
            chrome.onReceivedTitle(view, pageTitle);
        }
        if (client != null) {
            // An HTTP error still ends with onPageFinished, and its response carries the page body
            // as UTF-8 text/html.
            if (status >= 400) {
                client.onReceivedHttpError(view, request(url), new WebResourceResponse("text/html", "utf-8", status,
                        "error", new HashMap<String, String>(), new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8))));
            }
            client.onPageFinished(view, url);
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks, closes it, and decodes all of the bytes as
     * UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Describes the failed load as a main-frame GET without a redirect, gesture or headers, for
     * both error callbacks.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Every IOException is reported as ERROR_CONNECT, with the exception's text as its
     * description.
     */
    private static WebResourceError error(final IOException e) {
        return new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return String.valueOf(e);
            }
        };
    }
}
