/*
 * Splash container that inflates the splash layout, binds its child views into public fields and
 * switches which content is visible: one of the two SDK frames or the static image. Loaders reach
 * the frames through the getters, call transform once the ad channel is known and drive the skip
 * text. A GIF set as the static image is remembered so it can be stopped when the view leaves the
 * window.
 */
package android.support.shadow.splash.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.splash.SplashInfo;
import android.support.shadow.view.TouchInterceptFrameLayout;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifDrawable;

public class SplashView extends TouchInterceptFrameLayout {
    public FrameLayout mFlGDTView;
    public FrameLayout mFlJinriView;
    public View mDynamicBackgroundView;
    public ImageView mBannerImageView;
    public ImageView mIvSplash;
    public ImageView mIvLogo;
    public TextView mTvSkip;
    public FrameLayout mWebViewContainer;

    /**
     * Set only when setStaticSplashDrawable receives a GifDrawable; a later drawable that is not a
     * GIF leaves the old reference in place.
     */
    private GifDrawable mGifDrawable;
    private SplashInfo mSplashInfo;
    private Context mContext;

    /**
     * The only constructor that stores splashInfo, and it does so before init so the type check
     * there can see it. The other constructors leave it null, so their views never get the themed
     * background.
     */
    public SplashView(@NonNull Context context, SplashInfo splashInfo) {
        super(context);
        mSplashInfo = splashInfo;
        mContext = context;
        init();
    }


    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.splash, this);
        // Type 1 uses the windowBackground of the splash theme as this view's background. Any
        // failure while reading it is printed, and the default background stays.
        if (mSplashInfo != null && mSplashInfo.splashType == 1) {
            try {
                Context themeContext = new ContextThemeWrapper(getContext(), R.style.AppBackgroudSplash);
                TypedArray themeTypeArray = themeContext.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                Drawable background = themeTypeArray.getDrawable(0);
                setBackgroundDrawable(background);
                themeTypeArray.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDynamicBackgroundView = findViewById(R.id.dynamic_background);
        mBannerImageView = (ImageView) findViewById(R.id.iv_banner);
        mFlGDTView = (FrameLayout) findViewById(R.id.fl_splash_gdt);
        mFlJinriView = (FrameLayout) findViewById(R.id.fl_splash_jinri);
        mIvSplash = (ImageView) findViewById(R.id.iv_splash);
        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mWebViewContainer = (FrameLayout) findViewById(R.id.web_view_container);

        // Must run after the frames are bound above, because it reads their layout params.
        expandThirdAdToFullScreenIfNeed();
    }

    /**
     * slotId is a channel string. Each of the two SDK channels shows its own frame alone and gives
     * it a white background.
     */
    public void transform(String slotId) {
        if (("gdtsdk".equals(slotId))) {
            showAdView(mFlGDTView);
            onGDTAdPresent();
        } else if ("jinrisdk".equals(slotId)) {
            showAdView(mFlJinriView);
            onJinriAdPresent();
        } else {
            // Only shows the static image; the SDK frames keep their current visibility.
            mIvSplash.setVisibility(VISIBLE);
        }

        if (mBannerImageView != null) {
            mBannerImageView.setVisibility(VISIBLE);
        }
        if (mDynamicBackgroundView != null) {
            mDynamicBackgroundView.setVisibility(VISIBLE);
        }
    }

    /**
     * The view passed in ends VISIBLE and the other two become INVISIBLE, which keeps their layout
     * space. A view not in the array leaves all three invisible.
     */
    private void showAdView(View contentView) {
        View[] contentViews = new View[]{
                mFlGDTView,
                mFlJinriView,
                mIvSplash
        };

        for (View view : contentViews) {
            if (view == contentView) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The image view gets the drawable whether or not it is a GIF.
     */
    public void setStaticSplashDrawable(Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            mGifDrawable = (GifDrawable) drawable;
        }

        mIvSplash.setImageDrawable(drawable);
    }

    /**
     * Only stops a running GIF; the drawable reference is kept.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mGifDrawable != null) {
            if (mGifDrawable.isRunning()) {
                mGifDrawable.stop();
            }
        }
    }

    public ImageView getLogoIv() {
        return mIvLogo;
    }

    /**
     * Makes the skip text visible on the first update; later updates only replace its text.
     */
    public void updateSkipView(String text) {
        if (mTvSkip.getVisibility() != VISIBLE) {
            mTvSkip.setVisibility(VISIBLE);
        }
        mTvSkip.setText(text);
    }

    public void setOnApiAdClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }

    public void setOnSkipClickListener(OnClickListener listener) {
        mTvSkip.setOnClickListener(listener);
    }

    public ViewGroup getGDTView() {
        return mFlGDTView;
    }

    public View getSkipView() {
        return mTvSkip;
    }

    /**
     * Also hides the skip text, unlike hideJinriView.
     */
    public void hideGDTView() {
        mFlGDTView.setVisibility(INVISIBLE);
        mTvSkip.setVisibility(INVISIBLE);
    }

    public ViewGroup getJinriView() {
        return mFlJinriView;
    }

    public ViewGroup getWebViewContainer() {
        return mWebViewContainer;
    }

    public void hideJinriView() {
        mFlJinriView.setVisibility(INVISIBLE);
    }

    public ImageView getIvSplashView() {
        return mIvSplash;
    }

    public void onGDTAdPresent() {
        mFlGDTView.setBackgroundColor(Color.WHITE);
    }

    public void onJinriAdPresent() {
        mFlJinriView.setBackgroundColor(Color.WHITE);
    }

    public void expandStaticIvToFullScreen() {
        RelativeLayout.LayoutParams paramIvSplash = (RelativeLayout.LayoutParams) mIvSplash.getLayoutParams();
        // An anchor of 0 removes the ABOVE rule, so the image and the logo are no longer kept
        // above the view named in the layout and can extend downward.
        paramIvSplash.addRule(RelativeLayout.ABOVE, 0);
        mIvSplash.setLayoutParams(paramIvSplash);

        RelativeLayout.LayoutParams paramLogoIv = (RelativeLayout.LayoutParams) mIvLogo.getLayoutParams();
        paramLogoIv.addRule(RelativeLayout.ABOVE, 0);
        mIvLogo.setLayoutParams(paramLogoIv);
    }

    /**
     * Removes the same ABOVE rule from the two SDK frames, but only when forceExpandToFullScreen
     * holds. The params object is changed in place, so requestLayout is needed to apply it.
     */
    public void expandThirdAdToFullScreenIfNeed() {
        if (forceExpandToFullScreen()) {
            View[] views = new View[]{
                    mFlGDTView,
                    mFlJinriView,
            };
            for (View view : views) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, 0);
                view.requestLayout();
            }
        }
    }


    /**
     * True only when the clean qid from CashLogicBridge equals one fixed string.
     */
    private boolean forceExpandToFullScreen() {
        if ("meizu".equals(CashLogicBridge.getAppCleanQid())) {
            return true;
        }
        return false;
    }

}
