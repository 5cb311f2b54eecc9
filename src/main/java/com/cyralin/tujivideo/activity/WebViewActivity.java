/*
 * Hosts a WebViewFragment for a URL and title received as router extras, and shows or hides its
 * own top bar based on the URL's hidestatusbar query parameter. openWebView is the static launcher
 * for this route. Results for request code 5 are passed on to the fragment; when the result code
 * is also 6, the "code" extra is sent to the page as JSON. getPageId is delegated to the fragment,
 * so it needs init to have run.
 */
package com.cyralin.tujivideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelraria.lib.common.utils.JsonUtils;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.WithdrawPhoneCode;
import com.cyralin.tujivideo.fragment.WebViewFragment;
import com.cyralin.tujivideo.router.Router;

@Route(path = "/common/webview")
public class WebViewActivity extends CheckPermissionsActivity {

    /**
     * The Autowired injector sets these fields from the Intent, and init reads them, so injection
     * must happen before init.
     */
    @Autowired(name = "web_url")
    String webUrl;
    @Autowired(name = "nav_title")
    String navTitle;
    @Autowired(name = "nav_title_gone")
    boolean navTitleGone = false;


    @BindView(R.id.fragment_container)
    FrameLayout container;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.topbarnew)
    RelativeLayout topbarnew;

    /**
     * This id comes from a different library's R class, and the view is required, so
     * activity_web_view must contain it.
     */
    @BindView(com.huawei.hms.R.id.content_layout)
    LinearLayout mContentLayout;
    WebViewFragment webViewFragment;
    private String hideStatusBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void hasGetAllPermissions() {

    }

    @Override
    protected void init() {

        // setText shows an empty title when navTitle is null, which happens when openWebView was
        // called without a title.
        txtTitle.setText(navTitle);
        webViewFragment = new WebViewFragment();
        Bundle url = new Bundle();
        url.putString("url", webUrl);
        url.putString("title", navTitle);
        webViewFragment.setArguments(url);
        // commitAllowingStateLoss still commits after the state has been saved, but the added
        // fragment may then be missing after a restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, webViewFragment).commitAllowingStateLoss();
        // webUrl must not be null here. A URL ending in "?hidestatusbar=1" hides the top bar; any
        // other value, or no parameter, keeps the bar and sets fitsSystemWindows.
        Uri uri = Uri.parse(webUrl);
        hideStatusBar = uri.getQueryParameter("hidestatusbar");
        if ("1".equals(hideStatusBar)) {
            topbarnew.setVisibility(View.GONE);
        } else {
            //设置内容与系统窗口的间距，false为重叠，true为不重叠
            mContentLayout.setFitsSystemWindows(true);
            topbarnew.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With a non-empty title, the title and nav_title_gone=true are added as extras; otherwise
     * only the URL is sent, so the title arrives as null.
     */
    public static void openWebView(String url, String title) {
        if (!TextUtils.isEmpty(title)) {
            Router.build("/common/webview")
                    .withString("web_url", url)
                    .withString("nav_title", title)
                    .withBoolean("nav_title_gone", true)
                    .navigate();
        } else {
            Router.build("/common/webview")
                    .withString("web_url", url)
                    .navigate();
        }
    }

    @OnClick(R.id.txt_btn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 5 clears skipNextResume, even a result that is not the success
        // code.
        if (requestCode == 5) {
            webViewFragment.skipNextResume = false;
        }

        // Request 5 with result 6 means binding succeeded; data must then be non-null and carry
        // the "code" extra, which is wrapped in WithdrawPhoneCode and serialized before it is sent
        // to the page.
        if (requestCode == 5 && resultCode == 6) {
            //绑定成功，通知H5
            WithdrawPhoneCode withdrawPhoneCode = new WithdrawPhoneCode(data.getStringExtra("code"));
            String jsonCode = JsonUtils.toJson(withdrawPhoneCode);
            webViewFragment.sendToWeb(jsonCode);

        }
    }

    @Override
    protected String getPageId() {
        // Depends on webViewFragment, which is null until init has run.
        return webViewFragment.getPageId();
    }

}
