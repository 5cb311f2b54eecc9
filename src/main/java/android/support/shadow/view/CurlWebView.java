/*
 * WebView subclass that keeps its WebSettings from construction and offers setters that pass
 * values to it, some of them skipped below a given API level. defaultSettings applies a fixed
 * profile in one call. It turns on JavaScript, storage, and file and content access, and it
 * chooses the cache mode from network availability. On API 21 and above it also allows mixed
 * content and third-party cookies. Scroll changes are passed on to an optional callback.
 */
package android.support.shadow.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelraria.lib.common.utils.NetworkUtils;

public class CurlWebView extends WebView {

    private WebSettings mWebSettings;

    public CurlWebView(Context context) {
        super(context);
        // Every setter writes through this settings object, which each constructor fills in the
        // same way.
        this.mWebSettings = getSettings();
    }

    public CurlWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mWebSettings = getSettings();
    }

    public CurlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mWebSettings = getSettings();
    }

    public void defaultSettings() {
        try {
            // Removes these three JavaScript interface names. Any Throwable is printed, so the
            // rest of the setup still runs.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Network state is read once, when the method is called. When online, the default cache
        // policy is used; when offline, cached content is preferred and the network is used only
        // when nothing is cached.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        setJavaScriptEnabled(true);
        setJavaScriptCanOpenWindowsAutomatically(true);

        setRenderPriority(WebSettings.RenderPriority.HIGH);

        setAllowFileAccess(true);
        setDomStorageEnabled(true);
        setDatabaseEnabled(true);
        // getDir with mode 0 returns the app-private "cache" directory and creates it if it does
        // not exist.
        String cachePath = getContext().getApplicationContext().getDir("cache", 0).getPath();
        setAppCachePath(cachePath);
        setAppCacheEnabled(false);
        setEnableSmoothTransition(true);
        // 8388608 is 8*1024*1024 bytes, or 8 MiB.
        setAppCacheMaxSize(8388608L);

        // Compatibility mode lets the page load some insecure subresources over a secure page on
        // API 21 and above; below that the setting is skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setPluginState(WebSettings.PluginState.ON);
        setAllowContentAccess(true);
        setAcceptThirdPartyCookies();

    }

    private void setAcceptThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies are allowed for this WebView only; on API levels below 21
            // nothing is changed.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
    }

    private void setAllowContentAccess(boolean allow) {
        mWebSettings.setAllowContentAccess(allow);
    }

    private void setPluginState(WebSettings.PluginState state) {
        mWebSettings.setPluginState(state);
    }

    public void setAllowFileAccess(boolean allow) {
        mWebSettings.setAllowFileAccess(allow);
    }

    public void setAppCachePath(String path) {
        mWebSettings.setAppCachePath(path);
    }

    public void setAppCacheEnabled(boolean enabled) {
        mWebSettings.setAppCacheEnabled(enabled);
    }

    public void setAppCacheMaxSize(long maxSize) {
        mWebSettings.setAppCacheMaxSize(maxSize);
    }

    public void setCacheMode(int mode) {
        mWebSettings.setCacheMode(mode);
    }

    public void setDatabaseEnabled(boolean enabled) {
        mWebSettings.setDatabaseEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        mWebSettings.setDomStorageEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean allow) {
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(allow);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        // An Exception from the settings call is printed rather than passed to the caller.
        try {
            mWebSettings.setJavaScriptEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRenderPriority(WebSettings.RenderPriority priority) {
        mWebSettings.setRenderPriority(priority);
    }

    public void setTextSize(WebSettings.TextSize size) {
        mWebSettings.setTextSize(size);
    }

    public static interface OnScrollChangedCallback {

        void onScroll(int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public void setEnableSmoothTransition(boolean enable) {
        // Below this API level the call is skipped without notice.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebSettings.setEnableSmoothTransition(enable);
        }
    }

    public void setTextZoom(int zoom) {
        if (Build.VERSION.SDK_INT >= 14) {
            mWebSettings.setTextZoom(zoom);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The platform handles the scroll first, and then the callback, if one is set, receives
        // the new and old positions.
        if (mOnScrollChangedCallback != null) mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);

    }

    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }
}
