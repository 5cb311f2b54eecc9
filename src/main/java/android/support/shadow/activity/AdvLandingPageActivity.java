/*
 * Shows an ad's landing page in a WebView and, for download ads, adds an in-page download button.
 * For a NewsEntity or String ad, startLandingPage first tries to open a deep link. If none opens,
 * it stores the ad in a static field and launches the activity; onCreate hands that object to an
 * AdWrapper and clears the field. AdWrapper sorts the ad into NewsEntity or VastAd and drives
 * event reports, download routing and which close controls appear. The hardware back key and the
 * title-bar buttons lead into dealBackKey, which steps back through WebView history or finishes
 * after releasing the download listener.
 */
package android.support.shadow.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DspDownloadBiz;
import android.support.shadow.download.HttpDownloadManager;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.rewardvideo.RewardVastAdMonitor;
import android.support.shadow.utils.AdUtil;
import android.support.shadow.vast.VastAd;
import android.support.shadow.view.CurlWebView;
import android.support.shadow.view.TitleBar;
import android.support.shadow.view.TouchInterceptLinearLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.base.BaseBusinessActivity;
import com.pelraria.business.app.event.AppEventBus;
import com.pelraria.business.utils.PackageUtil;

public class AdvLandingPageActivity extends BaseBusinessActivity {
    /**
     * Intent extra key that carries the page URL from startLandingPage to onCreate.
     */
    public static final String URL_KEY = "URL_KEY";
    private LinearLayout mWebViewContainer;
    private CurlWebView mNativeWebView;// 原始的WebView
    private String mUrl;
    private TitleBar mTitleBar;
    private ProgressBar mLoadingProgressBar;
    private TouchInterceptLinearLayout mTouchInterceptLinearLayout;
    private LinearLayout mDownloadButtonLayout;
    private TextView mDownloadTxt;
    private DspDownloadBiz mDspDownloadBiz;
    private AdLocationInfoHolder mAdLocationInfoHolder;

    private AdWrapper mAdWrapper;
    private ImageView mIvClose;

    /**
     * Holds the ad between startLandingPage and the next onCreate, which reads it and resets it to
     * null; two launches before onCreate runs leave only the later ad.
     */
    private static Object advObj;

    /**
     * Does nothing when context or adv is null. A NewsEntity supplies its deep link through
     * getDeeplink, and a String is tried as a deep link itself. When a deep link starts, no
     * landing page opens.
     */
    public static void startLandingPage(Context context, String url, Object adv) {
        if (context == null || adv == null) {
            return;
        }
        if (adv instanceof NewsEntity) {
            String deckLink = ((NewsEntity) adv).getDeeplink();
            if (handleDeepLink(context, deckLink)) {
                return;
            }
        } else if (adv instanceof String) {
            if (handleDeepLink(context, (String) adv)) {
                return;
            }
        }
        advObj = adv;
        Intent intent = new Intent(context, AdvLandingPageActivity.class);
        intent.putExtra(URL_KEY, url);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_landing_page);
        mUrl = getIntent().getStringExtra(URL_KEY);
        // AdWrapper accepts a null ad; every is* check then returns false, so the page shows as a
        // plain web page.
        mAdWrapper = new AdWrapper(advObj);
        mDspDownloadBiz = new DspDownloadBiz();
        // Cleared right after use so the static field does not keep the ad object reachable after
        // the hand-off.
        advObj = null;

        // The window type set here, together with FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD,
        // lets the page appear over the lock screen.
        getWindow().setType(524288);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // initView reads mAdWrapper, so it must run after the wrapper is built;
        // mAdWrapper.onCreate then reports detail_show for reward video ads only.
        initView();
        mAdWrapper.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        initTitleBar();
        mWebViewContainer = (LinearLayout) findViewById(R.id.webViewContainer);
        mTouchInterceptLinearLayout = (TouchInterceptLinearLayout) findViewById(R.id.root);
        mAdLocationInfoHolder = new AdLocationInfoHolder(mTouchInterceptLinearLayout);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mDownloadButtonLayout = (LinearLayout) findViewById(R.id.download_button_layout);
        mDownloadTxt = (TextView) findViewById(R.id.download_txt);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        initNativeWebView();
        // Without a network the URL is never loaded; only a toast appears and the WebView stays
        // blank.
        if (CashLogicBridge.isNetworkAvailable(this)) {
            mNativeWebView.loadUrl(mUrl);
        } else {
            CashLogicBridge.showShortToast(R.string.load_network_error_no_refresh);
        }

        // For download ads, the entity and mDownloadTxt go to DspDownloadBiz, and the button
        // starts the download through AdWrapper.
        if (mAdWrapper.isDspDonwloadAd()) {
            NewsEntity dspEntity = mAdWrapper.getDspDownloadNewsEntity();
            mDspDownloadBiz.maybeSetDownloadListener(getApplicationContext(), dspEntity, mDownloadTxt);
            mDownloadButtonLayout.setVisibility(View.VISIBLE);
            mDownloadButtonLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mAdWrapper.startDspDownload();
                }
            });
        }
        // For a reward video end card that is also a download ad, the title bar is hidden and a
        // standalone close icon is shown. It passes true, so it closes without stepping back
        // through history.
        if (mAdWrapper.isRewardVideoAd() && mAdWrapper.isDspDonwloadAd() && mAdWrapper.isEndCard()) {
            mTitleBar.setVisibility(View.GONE);
            mIvClose.setVisibility(View.VISIBLE);
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealBackKey(true);
                }
            });
        }
    }

    /**
     * 初始化WebView
     */
    private void initNativeWebView() {
        // The WebView is built in code and added to mWebViewContainer, which destroyWebView
        // empties later.
        mNativeWebView = new CurlWebView(this);

        mNativeWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mNativeWebView.defaultSettings();
        // LOAD_NO_CACHE makes each load fetch the page again, even though app cache and DOM
        // storage are enabled below.
        mNativeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mNativeWebView.getSettings().setAllowFileAccess(true);
        mNativeWebView.getSettings().setAppCacheEnabled(true);
        mNativeWebView.getSettings().setDomStorageEnabled(true);
        mNativeWebView.getSettings().setDatabaseEnabled(true);
        mNativeWebView.getSettings().setUseWideViewPort(true);
        mNativeWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mNativeWebView.getSettings().setLoadWithOverviewMode(true);

        // Both clients are field initializers, so they are assigned before onCreate runs and are
        // non-null here.
        mNativeWebView.setWebChromeClient(mWebChromeClient);
        mNativeWebView.setWebViewClient(mWebViewClient);
        mNativeWebView.setDownloadListener(new AdDownloadListener());
        mWebViewContainer.addView(mNativeWebView);
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleBar.showBottomDivider(true);

        // 设置左键监听
        mTitleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            // Passing true closes the page instead of stepping back through WebView history.
            @Override
            public void onClick() {
                dealBackKey(true);
            }
        });
        mTitleBar.showRightImgBtn(false);
        // The second left button calls finish directly. It skips dealBackKey's end-card event and
        // download-listener removal, and it only becomes visible through showCloseBtn.
        mTitleBar.setLeftSecondBtnOnClickListener(new TitleBar.LeftSecondBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void dealBackKey() {
        dealBackKey(false);
    }

    /**
     * With isPressed false, as from the hardware back key, it goes back in WebView history when
     * possible. Otherwise, and always with true, it fires the end-card event when needed, drops
     * the download listener and finishes.
     */
    private void dealBackKey(boolean isPressed) {
        if (!isPressed && mNativeWebView != null && mNativeWebView.canGoBack()) {
            mNativeWebView.goBack();
        } else {
            // 激励视频下载贴片点击取消回调播放完成
            if (mAdWrapper.isDownloadDspRewardVideoAd() && mAdWrapper.isEndCard()) {
                // isDownloadDspRewardVideoAd implies isVastAd, so the cast to VastAd holds; the
                // result of playComplete is sent as event 11.
                VastAd vastAd = (VastAd) mAdWrapper.ad;
                AppEventBus.getInstance().notifyEventWithData(11, vastAd.playComplete());
            }
            NewsEntity dspDownloadEntity = mAdWrapper.getDspDownloadNewsEntity();
            // getDspDownloadNewsEntity may return null here, for example for a plain web ad, and
            // that value is passed on as is.
            mDspDownloadBiz.maybeRemoveDownloadListener(dspDownloadEntity);
            finish();
        }
    }

    /**
     * Called on every page start and finish, so the second left button appears as soon as the
     * first load begins.
     */
    private void showCloseBtn() {
        mTitleBar.showLeftSecondBtn(true);
    }

    @Override
    protected void onDestroy() {
        // Reports detail_close for reward video ads before the WebView is torn down.
        mAdWrapper.onDestroy();
        destroyWebView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and consumed, so the default Activity back handling never runs
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBackKey();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Detaches the WebView from its container, then stops and destroys it. Any exception is
     * printed and swallowed, and mNativeWebView is set to null, so a second call skips the WebView
     * steps.
     */
    public void destroyWebView() {
        try {
            mWebViewContainer.removeAllViews();
            if (mNativeWebView != null) {
                mNativeWebView.stopLoading();
                mNativeWebView.removeAllViews();
                mNativeWebView.destroy();
                mNativeWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself. Only the http and https
            // branch can change it.
            boolean ret = true;
            // URLs with this payment prefix go to an external app through ACTION_VIEW and are
            // never loaded in the page.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // For http and https, the superclass result lets the WebView load the page
                // normally.
                ret = super.shouldOverrideUrlLoading(view, url);
            } else if (!TextUtils.isEmpty(url) && isDeepLink(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (deviceCanHandleIntent(AppContext.getContext(), intent)) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception ex) {

                    }
                }
            }
            return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showCloseBtn();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showCloseBtn();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error, so such pages never render.
            handler.cancel();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, progress 40 shows the bar at 40. At 100 the bar is hidden and reset to
            // 0, so the next load starts from empty.
            if (newProgress < 100) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mLoadingProgressBar.setProgress(newProgress);
            } else {
                mLoadingProgressBar.setVisibility(View.GONE);
                mLoadingProgressBar.setProgress(0);
            }
        }
    };

    /**
     * Routes every WebView download request to AdWrapper.onDownloadStart, which picks the target
     * by ad type.
     */
    private class AdDownloadListener implements DownloadListener {
        @TargetApi(11)
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            mAdWrapper.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    /**
     * Wraps the untyped ad object. A NewsEntity counts as an API ad and a VastAd as a VAST ad; for
     * any other object the queries return null, false or -1.
     */
    private class AdWrapper {
        private Object ad;

        public AdWrapper(Object ad) {
            this.ad = ad;
        }

        public boolean isVastAd() {
            return this.ad != null && this.ad instanceof VastAd;
        }

        public boolean isRewardVideoAd() {
            // A reward video is a VastAd whose ad type is 12, the same value startDspDownload
            // checks before reporting click.
            return isVastAd() && 12 == ((VastAd) ad).getAdType();
        }

        public boolean isApiAd() {
            return this.ad != null && this.ad instanceof NewsEntity;
        }

        public boolean isDspAd() {
            return isApiAd() && AdUtil.isDspAd((NewsEntity) this.ad);
        }

        public String getHtml() {
            return !isVastAd() ? null : ((VastAd) this.ad).getHtmlsnippet();
        }

        public String getTitle() {
            return !isApiAd() ? null : ((NewsEntity) this.ad).getTopic();
        }

        public String getType() {
            return !isApiAd() ? null : ((NewsEntity) this.ad).getLocalNewsType();
        }

        /**
         * Falls back to the local news type when the from-URL is empty or is the literal string
         * "null"; returns null for non-NewsEntity ads.
         */
        public String getLocalFromUrl() {
            String localFromUrl = null;
            if (isApiAd()) {
                NewsEntity entity = (NewsEntity) this.ad;
                localFromUrl = entity.getLocalFromUrl();
                if (TextUtils.isEmpty(localFromUrl) || "null".equals(localFromUrl)) {
                    localFromUrl = entity.getLocalNewsType();
                }
            }
            return localFromUrl;
        }

        public boolean isSplash() {
            if (isApiAd()) {
                int adPos = ((NewsEntity) this.ad).getLocalAdPosition();
                // Only positions 0 and 11 count as splash; any VastAd or null ad returns false.
                return (adPos == 0) || (adPos == 11);
            }
            return false;
        }

        public String getAdType() {
            String adType = null;

            if (isApiAd()) {
                adType = ((NewsEntity) this.ad).getAdsource();
            } else if (this.ad != null && this.ad instanceof VastAd) {
                VastAd vast = (VastAd) this.ad;
                adType = vast.getAdSource();
            }
            return adType;
        }

        /**
         * Stays -1 unless the ad is a NewsEntity; the VastAd branch is empty, so VAST ads also get
         * -1.
         */
        public int getLocalAdPosition() {
            int pos = -1;

            if (isApiAd()) {
                pos = ((NewsEntity) this.ad).getLocalAdPosition();
            } else if (this.ad != null && this.ad instanceof VastAd) {
            }

            return pos;
        }

        /**
         * Takes the first image's src from the lbimg list, then from miniimg. An empty src moves
         * on to the next list, and null is returned when neither list yields one.
         */
        public String getImageUrl() {
            String imgUrl = null;

            if (isApiAd()) {
                NewsEntity entity = ((NewsEntity) this.ad);

                if (entity.getLbimg() != null && !entity.getLbimg().isEmpty()) {
                    imgUrl = ((Image) entity.getLbimg().get(0)).getSrc();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        return imgUrl;
                    }
                }

                if (entity.getMiniimg() != null && !entity.getMiniimg().isEmpty()) {
                    imgUrl = ((Image) entity.getMiniimg().get(0)).getSrc();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        return imgUrl;
                    }
                }
            }

            return null;
        }

        public void onCreate() {
            if (isVastAd()) {
                VastAd vastAd = (VastAd) this.ad;
                if (isRewardVideoAd()) {
                    RewardVastAdMonitor.report("detail_show", vastAd, null);
                }
            }
        }

        public void onDestroy() {
            if (isVastAd()) {
                VastAd vastAd = (VastAd) this.ad;
                if (isRewardVideoAd()) {
                    RewardVastAdMonitor.report("detail_close", vastAd, null);
                }
            }
        }

        public boolean showClose() {
            return !isVastAd();
        }

        /**
         * For a VAST ad, copies the recorded touch coordinates into the ad. It reports
         * detail_click only for reward video ads whose downX is above 0, then either launches the
         * installed app or downloads it.
         */
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            if (isVastAd()) {
                VastAd vastAd = (VastAd) this.ad;
                if (mAdLocationInfoHolder != null) {
                    AdLocationInfo adLocationInfo = mAdLocationInfoHolder.getAdLocationInfo();
                    if (adLocationInfo != null) {
                        vastAd.setDownX(adLocationInfo.getDownX());
                        vastAd.setDownY(adLocationInfo.getDownY());
                        vastAd.setUpX(adLocationInfo.getUpX());
                        vastAd.setUpY(adLocationInfo.getUpY());
                        if (adLocationInfo.getDownX() > 0) {
                            if (isRewardVideoAd()) {
                                RewardVastAdMonitor.report("detail_click", vastAd, null);
                            }
                        }
                    }
                }
                String pkgName = vastAd.getPackagename();
                // When the package is installed, its launch intent is started instead of
                // downloading; any exception from that start is swallowed.
                if (!TextUtils.isEmpty(pkgName) && PackageUtil.isPackageInstalled(AppContext.getContext(), pkgName)) {
                    try {
                        Intent mIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
                        startActivity(mIntent);
                    } catch (Exception e) {
                        // no-op
                    }
                } else {
                    String downloadUrl = vastAd.getDownloadurl();
                    // The ad's own download URL is preferred; the URL the WebView offered is used
                    // only when that one is empty.
                    if (TextUtils.isEmpty(downloadUrl)) {
                        downloadUrl = url;
                    }
                    HttpDownloadManager.download(mContext, downloadUrl, vastAd);
                }
            } else if (isApiAd()) {
                // NewsEntity ads download the WebView's URL with the entity attached; any other ad
                // downloads with no entity.
                NewsEntity ne = (NewsEntity) this.ad;
                HttpDownloadManager.download(mContext, url, ne);
            } else {
                HttpDownloadManager.download(mContext, url, null);
            }
        }

        public boolean isDspDonwloadAd() {
            // A NewsEntity is checked directly, and a VastAd through its embedded NewsEntity. Any
            // other object returns false.
            return isApiAd() ? AdUtil.isDspLandingDownload((NewsEntity) ad) : (isVastAd() ? AdUtil.isDspLandingDownload(((VastAd) ad).getNewsEntity()) : false);
        }

        public boolean isDownloadDspRewardVideoAd() {
            return isRewardVideoAd() && isDspDonwloadAd();
        }

        public NewsEntity getDspDownloadNewsEntity() {
            // A NewsEntity counts only when it is a DSP ad. The result is also null when adsObject
            // is missing, so a non-null result always has an adsObject.
            NewsEntity entity = isDspAd() ? (NewsEntity) ad : (isVastAd() ? ((VastAd) ad).getNewsEntity() : null);
            return (entity == null || entity.adsObject == null) ? null : entity;
        }

        public void startDspDownload() {
            NewsEntity dspDownloadEntity = getDspDownloadNewsEntity();
            if (dspDownloadEntity != null && dspDownloadEntity.adsObject != null) {
                if (isVastAd()) {
                    VastAd vastAd = (VastAd) this.ad;
                    // The click is reported only for reward video VAST ads before the DSP download
                    // starts through adsObject.
                    if (12 == vastAd.getAdType()) {
                        RewardVastAdMonitor.report("click", vastAd, null);
                    }
                }
                dspDownloadEntity.adsObject.startDownload(getApplicationContext(), null, dspDownloadEntity);
            }
        }

        public boolean isEndCard() {
            return isVastAd() ? ((VastAd) ad).isEndCard() : false;
        }
    }

    /**
     * 判断是否是deepLink
     */
    public static boolean isDeepLink(String url) {
        // Any string that is not http or https counts, null included, since isHttpUrl(null) is
        // false; callers check for empty input first.
        return !isHttpUrl(url);
    }

    /**
     * 判断设备是否可以处理指定的intent
     */
    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            // Treats any exception from the package manager as having no handler, so the result is
            // false rather than a crash.
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否是网页链接
     */
    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http:") || url.startsWith("https:"));
    }

    public static boolean handleDeepLink(Context context, String deepLink) {
        // Resolution uses the application context, but the intent starts from the given context
        // with NEW_TASK added. It returns true only when startActivity did not throw.
        if (!TextUtils.isEmpty(deepLink) && isDeepLink(deepLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            if (deviceCanHandleIntent(AppContext.getContext(), intent)) {
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }
}
