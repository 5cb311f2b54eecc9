/*
 * Shows one native ad under the "imagehome" scene: a title above an image resized to fit the
 * screen width. The adEnabled flag gates loading. disableAd hides the layout and blocks both new
 * requests and late results, and enableAd only lifts the block. loadAD requests an ad, and the
 * callback shows the layout and calls bindAdView, or hides it. bindAdView sends a show report,
 * reports insert and show events, sizes the image from its declared dimensions, loads it through
 * Fresco, and wires clicks by ad source, with every path sending the same click report. The
 * attach, detach, window-visibility and screen-state overrides only log before or after calling
 * super.
 */
package com.cyralin.tujivideo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.IGDTAdListener;
import android.support.shadow.interfaces.IJinriAdListener;
import android.support.shadow.manager.AdManager;
import android.support.shadow.manager.AdManagerFactory;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.report.AdEventFacade;
import android.support.shadow.utils.AdUtil;
import android.support.shadow.utils.CSJUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ots.flavor.gdt.GdtNativeAdBinder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.utils.DensityUtils;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ADMeBottomLayout extends BaseADBannerLayout {

    private TextView mTitle;

    private SimpleDraweeView mADImg;

    private NativeAdContainer mContainer;

    private String ad_title;

    private String adimg_url;

    private String advid;

    private ImageView mADLogo;

    /**
     * Unlike the check-in layout, this holder is built from the layout itself, not from the
     * inflated child.
     */
    private AdLocationInfoHolder adLocationInfoHolder;

    private AdDotBean mAdDotBean;

    //是否允许显示广告
    private boolean adEnabled = true;

    public ADMeBottomLayout(@NonNull Context context) {
        super(context);
    }

    public ADMeBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADMeBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG, "onDetachedFromWindow");
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_me_bottom_layout, this, false);
        mTitle = (TextView) view.findViewById(R.id.ad_title);
        mADLogo = (ImageView) view.findViewById(R.id.ad_logo);
        mADImg = (SimpleDraweeView) view.findViewById(R.id.me_ad);
        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        adLocationInfoHolder = new AdLocationInfoHolder(this);
        addView(view);
    }

    /**
     * Hides the layout and sets the flag that both loadAD and its callback check, so an ad
     * arriving after this call is not shown.
     */
    public void disableAd() {
        setVisibility(GONE);
        adEnabled = false;
    }

    /**
     * Only clears the block; the layout stays hidden until a later loadAD delivers an ad.
     */
    public void enableAd() {
        adEnabled = true;
    }


    /**
     * The mAdBean argument is not read. The request uses a fixed "imagehome" scene, and nothing
     * happens while ads are disabled.
     */
    public void loadAD(AdDotBean mAdBean) {
        if (!adEnabled) {
            return;
        }

        final SceneInfo sceneInfo = new SceneInfo("imagehome");
        AdManagerFactory.createManager("imagehome").loadAd(1, sceneInfo, new AdManager.Callback<NewsEntity>() {
            @Override
            public boolean onLoad(NewsEntity newsEntity) {
                // adEnabled is checked again because disableAd may have run between the request
                // and this callback. In that case the layout is hidden even though an ad arrived.
                if (newsEntity != null && adEnabled) {
                    setVisibility(VISIBLE);
                    AdUtil.insertParams(newsEntity, sceneInfo);
                    newsEntity.increaseExposureCount();
                    bindAdView(newsEntity);
                } else {
                    setVisibility(GONE);
                }
                // Returns true whether or not an ad was shown.
                return true;
            }
        });



    }

    /**
     * Binds an ad only if it has at least one image, which also keeps the later lbimg.get(0) in
     * range. An invalid entity leaves the views and reports untouched.
     */
    private void bindAdView(NewsEntity newsEntity) {
        if (isValidAd(newsEntity)) {
            // Show counterpart of reportActAdClick: the same report arguments, with "show" in
            // place of "click".
            ActLogUploader.report("6000005", "entry", "", "", "", "show");
            AdEventFacade.onInsert(newsEntity.getLocalAdPosition(), newsEntity);
            AdEventFacade.onShow(newsEntity.getLocalAdPosition(), this, newsEntity);
            mTitle.setText(newsEntity.getTopic());
            List<Image> lbimg = newsEntity.getLbimg();
            Image image = lbimg.get(0);

            int imgwidth = image.getImgwidth();
            int imgheight = image.getImgheight();

            // The arguments are passed height first, matching changeLayout's parameter order.
            changeLayout(imgheight, imgwidth);

            final String adimg_url = image.getSrc();
            loadImg(adimg_url);

            // Jinri ads are registered with their SDK, and GDT ads are bound into mContainer. Both
            // set the matching logo. Any other ad gets plain listeners on the image and title, and
            // every path sends reportActAdClick on a click.
            if (CSJUtils.isJinriNativeAd(newsEntity)) {
                mADLogo.setVisibility(VISIBLE);
                mADLogo.setImageResource(R.drawable.csj_logo);
                CSJUtils.registerAdViewIfJinri(newsEntity, this, new View[]{mADImg, mTitle}, new IJinriAdListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClicked(View view) {
                        reportActAdClick();
                    }

                    @Override
                    public void onAdCreativeClick(View view) {
                        reportActAdClick();
                    }
                });
            } else if (GdtNativeAdBinder.isGdtNativeAd(newsEntity)) {
                List<View> views = new ArrayList<>();
                views.add(mADImg);
                views.add(mTitle);
                mADLogo.setVisibility(VISIBLE);
                mADLogo.setImageResource(R.drawable.gdt_logo);
                GdtNativeAdBinder.bind(getContext(), newsEntity, views, mContainer, null, new IGDTAdListener() {
                    @Override
                    public void onAdClicked() {
                        reportActAdClick();
                    }
                });
            } else {

                // Fallback click: the click report is sent first, then AdUtil.clickAd is called
                // with false as its last argument, where the check-in layout passes true.
                OnClickListener onClickListener = v -> {
                    reportActAdClick();
                    AdUtil.clickAd(-1, newsEntity, ADMeBottomLayout.this, adLocationInfoHolder, false);
                };
                mADImg.setOnClickListener(onClickListener);
                mTitle.setOnClickListener(onClickListener);
            }

        }
    }

    private void reportActAdClick() {
        ActLogUploader.report("6000005", "entry", "", "", "", "click");
    }

    private boolean isValidAd(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLbimg() != null && !newsEntity.getLbimg().isEmpty();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        LogUtils.d(TAG, "onWindowVisibilityChanged" + visibility);
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        LogUtils.d(TAG, "onScreenStateChanged" + screenState);
        super.onScreenStateChanged(screenState);
    }

    /**
     * Makes the image screen width minus 30dp wide, with a height that keeps the ad's aspect
     * ratio. For example, a 1080px screen at density 3 gives 1080 - 90 = 990; a 600x300 image then
     * gets height 990 * 300 / 600 = 495.
     */
    private void changeLayout(int imgheight, int imgwidth) {
        ViewGroup.LayoutParams layoutParams = mADImg.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 30);
        // Integer arithmetic, multiplied before dividing so the ratio is not truncated to zero.
        // imgwidth must be nonzero, or the division throws ArithmeticException.
        layoutParams.height = layoutParams.width * imgheight / imgwidth;
        mADImg.setLayoutParams(layoutParams);
    }

    /**
     * Builds a Fresco request with a postprocessor and swaps it into mADImg through a new
     * controller, instead of calling setImageURI.
     */
    private void loadImg(String adimg_url) {
        BasePostprocessor mAdResize=new BasePostprocessor(){
            @Override
            public String getName() {
                return super.getName();
            }

            @Override
            public void process(Bitmap sourceBitmap) {
                super.process(sourceBitmap);
                LogUtils.d(ADMeBottomLayout.this.TAG,"process width:"+sourceBitmap.getWidth()+" height:"+sourceBitmap.getHeight());
            }
        };
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(adimg_url))
                .setPostprocessor(mAdResize)
                .build();


        // Passing the view's current controller lets the builder reuse it instead of creating a
        // fresh one for each new ad image.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().
                setImageRequest(request).
                setOldController(mADImg.getController()).build();

        mADImg.setController(controller);

    }

}
