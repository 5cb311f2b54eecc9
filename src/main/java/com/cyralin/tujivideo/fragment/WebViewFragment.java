/*
 * Hosts a DuoDuoWebView page. initData reads url, title and from from the arguments, installs a
 * download handler and loads the page, or shows a network error panel when offline; clicking the
 * panel retries. App events are forwarded to the page as script messages through JsInteraction:
 * H5RefreshEvent and BindPhoneEvent go as JSON, hide and show call the page's window functions,
 * and resume sends an empty message. Login reruns loadUrl, and other classes can push values with
 * sendToWeb or read the page id.
 */
package com.cyralin.tujivideo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmtv.lib.util.FastClickUtils;
import com.google.gson.Gson;
import com.qmtv.lib.util.ToastUtils2;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.event.BindPhoneEvent;
import com.cyralin.tujivideo.event.H5RefreshEvent;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.utils.ApiUtil;
import com.cyralin.tujivideo.utils.JsInteraction;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.NetUtils;
import com.cyralin.tujivideo.widget.DuoDuoWebView;

import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends BaseFragment {

    @BindView(R.id.status_view)
    View mStatusView;
    @BindView(R.id.web_view)
    DuoDuoWebView webView;

    /**
     * Empty until the arguments supply a non-empty url; loadUrl then overwrites it with the result
     * of ApiUtil.parseUrlWithParams.
     */
    String url = "";

    //来源，默认 nativ(原生)
    String from = "nativ";

    String title = "";

    /**
     * While true, each resume messages the page; set to false, one resume is skipped and the flag
     * turns true again.
     */
    public boolean skipNextResume = true;

    @BindView(R.id.ll_neterror)
    LinearLayout llNetError;

    private boolean initialized = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    private long lastResumeTime;
    private String timeout = "5000";

    @Override
    protected void initData() {

        if (getArguments() != null) {
            // Each argument replaces its default only when non-empty, so a missing or empty "from"
            // keeps "nativ".
            if (!TextUtils.isEmpty(getArguments().getString("url"))) {
                url = getArguments().getString("url");
            }
            if (!TextUtils.isEmpty(getArguments().getString("title"))) {
                title = getArguments().getString("title");
            }
            if (!TextUtils.isEmpty(getArguments().getString("from"))) {
                from = getArguments().getString("from");
            }
        }


        // Installed before loading so that a download started by the first page is caught.
        initDownloadListener();

        loadUrl();

    }


    private void initDownloadListener() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // isAdded guards startActivity, which throws when the fragment is not attached.
                if (isAdded()) {
                    // Downloads are handed to any app that handles ACTION_VIEW with the browsable
                    // category for that URL, instead of being handled inside the WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
    }


    protected void loadUrl() {
        // The result is stored back into url, and the retry click then uses that stored value.
        url = ApiUtil.parseUrlWithParams(url, from,getContext());
        boolean connected = NetUtils.isConnected(getContext());
        if (connected) {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
            llNetError.setVisibility(View.GONE);
        } else {
            ToastUtils2.show("网络异常！");
            webView.setVisibility(View.GONE);
            llNetError.setVisibility(View.VISIBLE);
        }
        Log.d("web_url", url);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipNextResume) {
            // The message is skipped when FastClickUtils reports a fast repeat.
            if (!FastClickUtils.isFastClick()){
                webView.sendMessageToWeb(JsInteraction.message2Scripe(""));
            }
        } else {
            skipNextResume = true;
        }

        lastResumeTime = System.currentTimeMillis();

    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @OnClick(R.id.ll_neterror)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_neterror:
                boolean connected = NetUtils.isConnected(getContext());
                // The retry loads the url already processed by loadUrl, without running
                // parseUrlWithParams again.
                if (connected) {
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                    llNetError.setVisibility(View.GONE);
                } else {
                    ToastUtils2.show("网络异常！");
                    webView.setVisibility(View.GONE);
                    llNetError.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }


    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        loadUrl();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(H5RefreshEvent event) {
        // The whole event object is serialised with Gson and passed to the page.
        if (event != null) {
            String json = new Gson().toJson(event);
            webView.sendMessageToWeb(JsInteraction.message2Scripe(json));
        }
    }

    //绑定手机的回调
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindPhoneEvent event) {
        if (event != null) {
            String json = new Gson().toJson(event);
            webView.sendMessageToWeb(JsInteraction.message2Scripe(json));
        }
    }

    /**
     * Delegates to the WebView, so it needs webView to still be bound; the binding is cleared when
     * the view is destroyed.
     */
    public String getPageId() {
        return webView.getPageId();
    }

    public void sendToWeb(String value) {
        LogUtils.d(value);
        webView.sendMessageToWeb(JsInteraction.message2Scripe(value));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked for null because the ButterKnife binding clears webView in onDestroyView, which
        // runs before onDestroy.
        if (webView != null) {
            webView.clearInteraction();
        }
    }


    //Fragment隐藏或者显示的时候回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (webView != null) {
            // The page is told about visibility through its window.onWebPageHide and
            // window.onWebPageShow functions.
            if (hidden) {
                webView.sendMessageToWeb("javascript:window.onWebPageHide()");
            } else {
                webView.sendMessageToWeb("javascript:window.onWebPageShow()");
            }
        }
    }


}
