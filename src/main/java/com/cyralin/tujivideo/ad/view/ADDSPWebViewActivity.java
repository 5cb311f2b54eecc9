/*
 * Full-screen WebView that opens an ad landing page given by the "ad_url" intent extra, titled by
 * "ad_topic". init configures the WebView and keeps http(s) links inside it. The back button and
 * the hardware back key step through page history before closing. The close button finishes at
 * once. onDestroy stops loading and blanks the page.
 */
package com.cyralin.tujivideo.ad.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.CheckPermissionsActivity;

public class ADDSPWebViewActivity extends CheckPermissionsActivity {

    /**
     * The title id comes from the library's R class, while the WebView id comes from the app's own
     * R class.
     */
    @BindView(com.pelraria.lib.R.id.title)
    TextView mTitle;
    @BindView(R.id.ad_dsp_web)
    WebView mAdDspWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // creation logic runs.
        isNeedInject = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void hasGetAllPermissions() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_dsp_web;
    }

    @Override
    protected void init() {
        WebSettings settings = mAdDspWeb.getSettings();
        // Enables JavaScript, geolocation, script-opened windows and DOM storage for ad pages, and
        // turns off every form of file-URL access.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // LOAD_NO_CACHE makes every load go to the network, ignoring cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        mAdDspWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean over = false;
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    over = true;
                }
                return over;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });

        // Both extras come from the launching intent. A missing "ad_url" means no page is loaded
        // from it.
        Intent intent = getIntent();
        mTitle.setText(intent.getStringExtra("ad_topic"));
        mAdDspWeb.loadUrl(intent.getStringExtra("ad_url"));
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        // Steps back through the WebView's history while there is any, and finishes the activity
        // only at the first page.
        if (mAdDspWeb != null && mAdDspWeb.canGoBack()) {
            mAdDspWeb.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any load in progress and swaps in empty HTML, so the ad page's content is replaced
        // before the activity goes away.
        if (mAdDspWeb != null) {

            mAdDspWeb.stopLoading();

            mAdDspWeb.loadData("", "text/html", "utf-8");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same history-first rule as the back button. Returning
        // true consumes the key so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mAdDspWeb != null && mAdDspWeb.canGoBack()) {
            mAdDspWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        finish();
    }
}
