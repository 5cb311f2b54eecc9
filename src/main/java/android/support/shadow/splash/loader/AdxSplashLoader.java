/*
 * Fetches one splash ad through OriSplashModel on the AsyncExecutor handler and tags the returned
 * NewsEntity with local reporting fields. It then shows the ad either as an image preloaded by
 * Glide or, for direct-voice ads, as a page in a WebView. Once the content is ready, adShow
 * reports the impression, sets the skip label and starts a one-second countdown from 5. Skip, a
 * click, the end of the countdown and the page's finish bridge URL all call onDestroy, which stops
 * any GIF and the countdown and tears down the WebView. Most entry points return early when the
 * manager's isSplashAdShow reports true.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.report.AdEventFacade;
import android.support.shadow.splash.listener.ISplashController;
import android.support.shadow.splash.manager.SplashLoaderManager;
import android.support.shadow.splash.model.OriSplashModel;
import android.support.shadow.splash.view.SplashView;
import android.support.shadow.utils.AdUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelraria.lib.common.utils.AsyncExecutor;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class AdxSplashLoader extends SplashLoaderImpl {

    private OriSplashModel mOriSplashModel;
    /**
     * 跳过按钮的文字；标记为广告（isadv=1）的换成 skip_ad
     */
    private String mSkipStr = "%s";
    private NewsEntity mNewsEntity;
    private ImageRequestListener mImageRequestListener;
    private GifDrawable mGifDrawable;
    /**
     * Set only by onDestroy and never cleared; the Glide callbacks check it, so an image that
     * arrives after skip or teardown is ignored.
     */
    private boolean isDestroyed;
    private WebView webView;
    /**
     * Read when the page sends the finish bridge URL: true opens landingUrl as the ad landing,
     * false enters the main page. landingUrl holds the last non-bridge URL the page tried to open.
     */
    private boolean startAdLandingAfterFinish = true;
    private String landingUrl;
    /**
     * Together with mWebViewLoadFailed, it settles the page load once: whichever comes first,
     * progress 100 or a resource error, wins, and the other is then ignored.
     */
    private boolean mWebViewLoadSuccess;
    private boolean mWebViewLoadFailed;

    /**
     * Seconds left on the skip label. Each tick lowers it before updating the text, so the label
     * reads 5s, 4s, 3s, 2s, 1s and then 0s, at which point time runs out. It is not reset, so
     * pausing and continuing resume from the current value.
     */
    private int mCounter = 5;


    public AdxSplashLoader(SplashLoaderManager splashLoaderManager, Activity activity, SplashView splashView, ISplashController iSplashController) {
        super(splashLoaderManager, activity, splashView, iSplashController);
    }

    @Override
    public String getChannel() {
        // Empty when no request info has been set; the result is passed to pullSplashAd as the
        // channel.
        return mRequestInfo != null ? mRequestInfo.type : "";
    }

    @Override
    protected boolean hasSelfCountDown() {
        // Reports that this loader drives its own countdown through mTickRunnable.
        return true;
    }

    @Override
    public void loadAd() {
        // Returning when a splash is already showing keeps a second request from starting.
        if (mSplashLoaderManager.isSplashAdShow()) {
            return;
        }
        super.loadAd();
        // super.loadAd runs first on the calling thread. postAtFrontOfQueue then places the pull
        // ahead of other work already queued on that handler.
        AsyncExecutor.getHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                mOriSplashModel = new OriSplashModel();
                mOriSplashModel.pullSplashAd(getChannel(), mRequestInfo, mPullSplashCallback);
            }
        });

    }

    /**
     * Fills the reporting fields for an opening-page ad at index 1 and sets the source to 7 when
     * AdUtil.isDspAd holds, else 8; a null result is reported as a failure.
     */
    private OriSplashModel.PullSplashCallback mPullSplashCallback = new OriSplashModel.PullSplashCallback() {
        @Override
        public void onResult(NewsEntity newsEntity) {
            if (newsEntity != null) {
                newsEntity.setLocalFromUrl("null");
                newsEntity.setLocalPageType("open");
                newsEntity.setLocalPageNum("1");
                newsEntity.setLocalAdIdx("1");
                newsEntity.setLocalNewsType("null");
                newsEntity.setLocalAdType(AdUtil.getLocalAdType(newsEntity));
                // The position is copied only when the request carries scene info; otherwise the
                // entity keeps the position it already had.
                if (mRequestInfo != null && mRequestInfo.sceneInfo != null) {
                    newsEntity.setLocalAdPosition(mRequestInfo.sceneInfo.localAdPosition);
                }
                newsEntity.setLocalAdSource(AdUtil.isDspAd(newsEntity) ? 7 : 8);

                AdxSplashLoader.this.showSplash(newsEntity);

            } else {
                onAdFail(-1, "noknown");
            }
        }
    };

    private void showSplash(NewsEntity newsEntity) {
        mNewsEntity = newsEntity;
        // Activity.isDestroyed exists only from API 17, so older devices skip the check. On 17 and
        // above a destroyed activity gets nothing shown and no failure is reported.
        if (Build.VERSION.SDK_INT < 17 || (Build.VERSION.SDK_INT >= 17 && !mActivity.isDestroyed())) {
            // Direct-voice ads load as a web page, posted to the AsyncExecutor handler; all other
            // ads preload their first image.
            if (mNewsEntity.isDirectVoiceAd()) {
                AsyncExecutor.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showWebViewAd(mNewsEntity);
                    }
                });
            } else {
                showImageAd(mNewsEntity);
            }
        }

    }

    private void showImageAd(NewsEntity newsEntity) {
        // A null or empty lbimg list, a null first item or an empty src fails the ad before any
        // insert event is reported.
        if (newsEntity == null || newsEntity.getLbimg() == null || newsEntity.getLbimg().isEmpty()
                || newsEntity.getLbimg().get(0) == null || TextUtils.isEmpty(newsEntity.getLbimg().get(0).getSrc())) {
            onAdFail(-1, "noknown");
            return;
        }
        AdEventFacade.onInsert(newsEntity.getLocalAdPosition(), newsEntity);
        Map<String, Object> event_data = new HashMap<String, Object>();
        event_data.put("adid", newsEntity.getAdv_id() + "");
        final String imageUrl = newsEntity.getLbimg().get(0).getSrc();
        mImageRequestListener = new ImageRequestListener();
        // Glide starts on the handler and is skipped if the activity is gone or finishing by then;
        // preload fills the cache and hands the result to mImageRequestListener.
        AsyncExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                Glide.with(mActivity).load(imageUrl).listener(mImageRequestListener).preload();
            }
        });

    }

    private void showWebViewAd(NewsEntity newsEntity) {

        // The WebView is created once and added to the splash view's container at MATCH_PARENT
        // (-1) in both directions; later calls reuse it.
        if (webView == null) {
            webView = new WebView(mActivity);
            mSplashView.getWebViewContainer().addView(webView, new ViewGroup.LayoutParams(-1, -1));
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest paramPermissionRequest) {
                // PermissionRequest exists only from API 21, so older devices skip the grant.
                if (Build.VERSION.SDK_INT >= 21) {
                    paramPermissionRequest.grant(paramPermissionRequest.getResources());
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress 100 counts as success only if no error came first and no splash is
                // showing. Setting mWebViewLoadSuccess before adShow stops a repeated 100 callback
                // from showing the ad twice.
                if (newProgress == 100 && !mWebViewLoadSuccess && !mWebViewLoadFailed && !mSplashLoaderManager.isSplashAdShow()) {

                    mWebViewLoadSuccess = true;
                    mSplashView.getWebViewContainer().setVisibility(View.VISIBLE);

                    adShow();

                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceError paramWebResourceError) {
                super.onReceivedError(paramWebView, paramWebResourceRequest, paramWebResourceError);
                // Only the first error before success counts, and stopLoading halts the page. An
                // error after success is ignored.
                if (!mWebViewLoadSuccess && !mWebViewLoadFailed) {
                    mWebViewLoadFailed = true;
                    paramWebView.stopLoading();
                    onAdLoadFailed();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView paramWebView, String url) {

                // The page drives the countdown through bridge URLs: pause removes the pending
                // tick, continue posts it again, and finish tears down and leaves. Any other URL
                // is recorded as the landing instead of being loaded, and returning true keeps the
                // WebView from navigating.
                if ("imejsbridge://splash.pause".equals(url)) {
                    stopCountDown();
                } else if ("imejsbridge://splash.continue".equals(url)) {
                    startCountDown();
                } else if ("imejsbridge://splash.finish".equals(url)) {
                    onDestroy();
                    if (startAdLandingAfterFinish) {
                        // For example, if the page first tries to open a product URL and then
                        // sends finish, the entity's url becomes that product URL and the entity
                        // is passed on as a successful splash.
                        mNewsEntity.setUrl(landingUrl);
                        postCallSplashSuccess(mNewsEntity);
                    } else {
                        enterMainPage();
                    }
                } else {
                    startAdLandingAfterFinish = true;
                    landingUrl = url;
                }
                return true;
            }
        });
        // The insert event is reported before loadUrl, matching the image path, which reports it
        // before preloading.
        AdEventFacade.onInsert(newsEntity.getLocalAdPosition(), newsEntity);
        String url = newsEntity.getUrl();
        webView.loadUrl(url);
    }

    /**
     * Attached only after the image is ready; it reads the touch location mTouchInfoHolder
     * recorded for the click.
     */
    private View.OnClickListener mOnAdClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onAdClick(mNewsEntity, mTouchInfoHolder.getAdLocationInfo());
        }
    };

    /**
     * Both callbacks return false, which lets Glide go on with its own handling of the result.
     */
    private class ImageRequestListener implements RequestListener {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            if (!isDestroyed) {
                // A full-screen ad expands the static image view before the failure is reported.
                mayExpandToFullScreen(mNewsEntity);
                onAdLoadFailed();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            if (isDestroyed || mSplashLoaderManager.isSplashAdShow()) {
                return false;
            }

            // GIFs are started here and stopped by onDestroy, and other drawables are set as they
            // are. The click listener is attached only after a drawable has been set.
            if (resource instanceof GifDrawable) {
                mGifDrawable = (GifDrawable) resource;
                mSplashView.setStaticSplashDrawable(mGifDrawable);
                mGifDrawable.start();
            } else if (resource instanceof Drawable) {
                Drawable drawable = (Drawable) resource;
                mSplashView.setStaticSplashDrawable(drawable);
            }

            mSplashView.setOnApiAdClickListener(mOnAdClick);
            adShow();

            return false;
        }
    }

    /**
     * The click is reported with its touch location. A direct-download ad leaves the splash
     * running, while any other ad tears down and opens its url, or the main page when the url is
     * empty.
     */
    private void onAdClick(NewsEntity newsEntity, AdLocationInfo adLocationInfo) {
        super.onAdClick();
        AdEventFacade.onClick(newsEntity.getLocalAdPosition(), null, adLocationInfo, newsEntity);
        if (!AdUtil.isDirectDownloadAD(newsEntity)) {
            onDestroy();
            if (TextUtils.isEmpty(newsEntity.getUrl())) {
                enterMainPage();
            } else {
                postCallSplashSuccess(newsEntity);
            }
        }
    }

    /**
     * Reports a failure to the base class with the fixed code -1.
     */
    private void onAdLoadFailed() {
        super.onAdFail(-1, "unknown");
    }

    private void adShow() {
        // The image path and the web path both arrive here, so this guard keeps a second ad from
        // being reported once the manager reports one showing.
        if (mSplashLoaderManager == null || mSplashLoaderManager.isSplashAdShow()) {
            return;
        }
        super.onAdShow();

        AdUtil.determineShowAdLogoOrNot(mSplashView.getLogoIv(), mNewsEntity);

        AdEventFacade.onShow(mNewsEntity.getLocalAdPosition(), null, mNewsEntity);

        // When isadv is "1", the label switches to the skip_ad string resource, and the remaining
        // seconds fill its %s.
        if ("1".equals(mNewsEntity.getIsadv())) {
            mSkipStr = mActivity.getString(android.support.shadow.R.string.skip_ad);
        }
        // With the default "%s" and mCounter at 5, the label reads "5s".
        mSplashView.updateSkipView(String.format(mSkipStr, mCounter + "s"));
        mSplashView.setOnSkipClickListener(mOnSkipClick);

        startCountDown();

        Map<String, Object> event_data = new HashMap<String, Object>();
        event_data.put("adid", mNewsEntity.getAdv_id() + "");
        event_data.put("reportUrl", mNewsEntity.getReporturl() + "");
    }

    private View.OnClickListener mOnSkipClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both listeners are cleared before teardown, so further taps during it do nothing.
            mSplashView.setOnApiAdClickListener(null);
            mSplashView.setOnSkipClickListener(null);
            onAdSkip();
            onDestroy();
            enterMainPage();
        }
    };

    protected void mayExpandToFullScreen(NewsEntity paramNewsEntity) {
        // Only isfullscreen == 1 expands the view; any other value leaves the layout unchanged.
        if (paramNewsEntity.getIsfullscreen() == 1) {
            mSplashView.expandStaticIvToFullScreen();
        }
    }

    /**
     * Field initializers run after the base constructor returns, so this holder gets whatever
     * mSplashView that constructor assigned.
     */
    private AdLocationInfoHolder mTouchInfoHolder = new AdLocationInfoHolder(mSplashView);


    /**
     * Each run lowers mCounter and updates the label. While time remains it posts itself again
     * 1000 ms later; at 0 it reports time over, tears down and enters the main page.
     */
    private Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {

            mCounter--;
            mSplashView.updateSkipView(String.format(mSkipStr, mCounter + "s"));
            if (mCounter <= 0) {
                onAdTimeOver();
                onDestroy();
                enterMainPage();
            } else {
                AsyncExecutor.getHandler().postDelayed(mTickRunnable, 1000);
            }
        }
    };

    private void startCountDown() {
        // The first tick comes one second after the call, so "5s" stays on screen for a full
        // second.
        AsyncExecutor.getHandler().postDelayed(mTickRunnable, 1000);
    }

    private void stopCountDown() {
        // Removes only the pending tick; mCounter keeps its value. For example, if paused at 3,
        // the next continue shows 2 one second later.
        AsyncExecutor.getHandler().removeCallbacks(mTickRunnable);
    }

    /**
     * Private teardown called before leaving the splash. It is not an Activity callback.
     */
    private void onDestroy() {
        isDestroyed = true;
        if (mGifDrawable != null && mGifDrawable.isRunning()) {
            mGifDrawable.stop();
        }

        //关闭倒计时
        stopCountDown();

        // The container's first child is taken to be the WebView added by showWebViewAd. It is
        // detached before stopLoading and destroy.
        if (mSplashView.getWebViewContainer().getChildCount() > 0) {
            final WebView localWebView = (WebView) mSplashView.getWebViewContainer().getChildAt(0);
            mSplashView.getWebViewContainer().removeAllViews();
            localWebView.stopLoading();
            localWebView.removeAllViews();
            localWebView.destroy();
        }
    }
}
