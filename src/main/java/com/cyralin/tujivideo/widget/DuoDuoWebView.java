/*
 * A WebView that configures itself for the app's H5 pages when it is constructed. initWebView
 * enables JavaScript, registers a JsInteraction bridge under the name "duoduo" when the context is
 * an Activity, and sets a custom user agent. It also installs a WebViewClient that keeps same-host
 * links inside the view and posts an H5RefreshEvent on EventBus after each page finishes.
 * sendMessageToWeb runs script in the page. The scroll callback and the bridge queries are thin
 * pass-throughs for the hosting screen.
 */
package com.cyralin.tujivideo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmtv.lib.util.AppUtils;
import com.cyralin.tujivideo.event.H5RefreshEvent;
import com.cyralin.tujivideo.utils.JsInteraction;
import com.cyralin.tujivideo.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class DuoDuoWebView extends WebView {

    /**
     * Stays null when the view was created with a non-Activity context. The query methods below
     * then return their defaults.
     */
    private JsInteraction jsInteraction;

    public DuoDuoWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public DuoDuoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public DuoDuoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            // The callback receives the new position followed by the change since the last
            // position. For example, scrolling from 100 to 160 vertically reports t = 160 and a
            // vertical delta of 60.
            scrollCallback.onScrolled(l, t, l - oldl, t - oldt);
        }
    }

    public ScrollChangeCallback getOnScrollChangeCallback() {
        return scrollCallback;
    }

    public void setScrollChangeCallback(ScrollChangeCallback callback) {
        this.scrollCallback = callback;
    }

    private ScrollChangeCallback scrollCallback;

    @SuppressLint({"InlinedApi", "SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(Context context) {
        setVerticalScrollbarOverlay(true);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置不初始化焦点，否则页面会跳到指定焦点
        webSettings.setNeedInitialFocus(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The user agent is rebuilt from the default string the settings report, so it must run
        // after getSettings and before any page loads.
        String ua = buildUserAgent(webSettings);
        webSettings.setUserAgentString(ua);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            /* 与H5交互类 */
            jsInteraction = new JsInteraction(activity, DuoDuoWebView.this);
            // Page script reaches jsInteraction through the global object named "duoduo".
            addJavascriptInterface(jsInteraction, "duoduo");
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // URLs without "http" are neither loaded nor passed on. Returning true tells
                // WebView that every URL has been handled here, so it never navigates by itself.
                if (url.indexOf("http") != -1) {
                    // Only the shown page's own site stays here with the duoduo bridge; links to
                    // other sites open in the browser.
                    String page = webView.getUrl();
                    if (page != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(page).getHost())) {
                        webView.loadUrl(url);
                    } else {
                        // The host comparison treats a missing host on either side as unequal
                        // unless both are missing. Each mismatch launches an external ACTION_VIEW
                        // activity from the view's context.
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                .addCategory(Intent.CATEGORY_BROWSABLE));
                    }
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                //webView finish情况下发一个EventBus事件
                H5RefreshEvent h5RefreshEvent = new H5RefreshEvent();
                h5RefreshEvent.setWebViewHasLoad(true);
                EventBus.getDefault().post(h5RefreshEvent);
            }
        });
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        final String DATABASE_NAME = "database";
        // getDir creates the private directory if needed. Its path is shared by the DOM database,
        // the app cache and the geolocation database below.
        final String dir = getContext().getApplicationContext().getDir(DATABASE_NAME, Context.MODE_PRIVATE).getPath();

        // Each storage group sits in its own try block, so an exception from one setter group does
        // not stop the later groups from being applied.
        try {
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(dir);
        } catch (Exception e) {// ignore
        }

        // 设置支持AppCache缓存
        try {
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(dir);
            // The app cache limit is 5 MB, written as 5 * 1024 * 1024 bytes.
            webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        } catch (Exception e) {// ignore
        }
        // 设置是否启用H5地理定位服务
        try {
            webSettings.setGeolocationEnabled(true);
            webSettings.setGeolocationDatabasePath(dir);
        } catch (Exception e) {// ignore
        }

    }

    /**
     * 构建UserAgent
     */
    public static String buildUserAgent(@NonNull WebSettings webSettings) {
        String origin = webSettings.getUserAgentString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = origin.length(); i < len; ++i) {
            char ch = origin.charAt(i);
            if (ch > 31 && ch < 127) {
                sb.append(ch);
            } else {
                sb.append(String.format("\\u%04x", (int) ch));
            }

        }
        // The app version is appended after " ZBB/" so pages can detect the app from the user
        // agent.
        StringBuilder ua = sb.append(" ZBB/").append(AppUtils.getAppVersion());
        return ua.toString();
    }

    /**
     * 发送信息到web
     */
    public void sendMessageToWeb(String js) {
        LogUtils.d("sendMessage2Web", js);
        // From KitKat on, the script runs through evaluateJavascript and its return value is
        // discarded. Older versions hand the same string to loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            loadUrl(js);
        }
    }

    public interface ScrollChangeCallback {
        void onScrolled(int f, int t, int fo, int to);
    }

    /**
     * 是否是任务模块
     */
    public boolean hasTaskFragment() {
        // Defaults to false when no bridge exists.
        if (jsInteraction != null) {
            return jsInteraction.isTaskFragment();
        }
        return false;
    }
    /**
     * Returns an empty string rather than null when there is no bridge.
     */
    public String getPageId() {
        if (jsInteraction != null) {
            return jsInteraction.getPageId();
        }
        return "";
    }
    public void clearInteraction() {
        if (jsInteraction!= null) {
            jsInteraction.clear();
        }
    }
}
