/*
 * Shows one news-feed ad as a card. bindAd fills in the title, the description, a random read
 * count and a picture sized to the screen width, then wires clicks in one of three ways. GDT ads
 * go through GdtNativeAdBinder with the NativeAdContainer. Jinri ads go through CSJUtils with this
 * layout as the root. Every other ad gets a local listener that calls AdUtil.clickAd. initView
 * runs from the constructor and must finish before bindAd, because it finds every child view and
 * builds the AdLocationInfoHolder that the local click path reads. clearClick resets the card so
 * it can be reused.
 */
package com.cyralin.tujivideo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.utils.AdUtil;
import android.support.shadow.utils.CSJUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ots.flavor.gdt.GdtNativeAdBinder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.glide.GlideApp;
import com.cyralin.tujivideo.utils.AppUtils;
import com.cyralin.tujivideo.utils.DensityUtils;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.ScreenUtils;
import com.cyralin.tujivideo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ADNewsItemLayout extends FrameLayout {
    private Context mContext;

    private static final String TAG = "ADNewsItemLayout";
    private TextView mTitle;
    private SimpleDraweeView mADImg;
    private TextView mCTATip;
    private NativeAdContainer mContainer;
    private String ad_title;
    private String adimg_url;
    private String advid;
    private ImageView mADLogo;
    private TextView mSubTitle;
    private TextView mNum;
    private AdDotBean mAdDotBean;
    /**
     * Built once over the inflated view in initView and passed to AdUtil.clickAd on each local
     * click.
     */
    private AdLocationInfoHolder adLocationInfoHolder;

    public ADNewsItemLayout(@NonNull Context context) {
        this(context,null);
    }

    public ADNewsItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ADNewsItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView runs only after mContext is set, because it inflates through mContext.
        initView();
    }

    protected void initView() {
        // Inflates with attachToRoot false and then adds the view explicitly below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_news_item_layout, this, false);
        mTitle = (TextView) view.findViewById(R.id.ad_news_title);
        mADImg = (SimpleDraweeView) view.findViewById(R.id.ad_news_img);
        mNum = (TextView) view.findViewById(R.id.ad_news_num);
        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        mADLogo = view.findViewById(R.id.ad_logo);
        mSubTitle = view.findViewById(R.id.ad_subtitle);
        mCTATip = (TextView) view.findViewById(R.id.ad_cta);
        addView(view);
        adLocationInfoHolder=new AdLocationInfoHolder(view);
    }

    public void bindAd(NewsEntity adEntity) {
        mSubTitle.setText(adEntity.getDesc());
        // The count is random on each bind, from 0 to 8999, and is not read from the entity.
        mNum.setText(new Random().nextInt(9000) + "阅读");
        mTitle.setText(adEntity.getTopic());
        // Prefers the first lbimg entry, then the first miniimg entry. If both lists are null or
        // empty, the size and picture from the previous bind stay in place.
        Image image = null;
        if (adEntity.getLbimg() != null && adEntity.getLbimg().size() > 0) {
            image = adEntity.getLbimg().get(0);
        } else if (adEntity.getMiniimg() != null && adEntity.getMiniimg().size() > 0) {
            image = adEntity.getMiniimg().get(0);
        }
        if (image != null) {
            // Height is passed first, then width, matching the order of changeLayout's parameters.
            changeLayout(image.getImgheight(), image.getImgwidth());
            loadImg(image.getSrc());
        }
        // Removes every container child after index 0, so a rebind starts with only the first
        // child.
        if (mContainer.getChildCount() > 1) {
            mContainer.removeViews(1, mContainer.getChildCount() - 1);
        }

        // GDT is checked before Jinri, so an entity that matches both takes the GDT path.
        if (GdtNativeAdBinder.isGdtNativeAd(adEntity)) {
            NativeUnifiedADData data = (NativeUnifiedADData) adEntity.getLocalThirdPartyAdEntity();
            mCTATip.setText(getGDTCTA(data));
            mADLogo.setVisibility(View.VISIBLE);
            mADLogo.setImageResource(R.drawable.gdt_logo_grey);
            List<View> views = new ArrayList<>();
            views.add(mADImg);
            views.add(mTitle);
            views.add(mCTATip);
            // Passes the image, title and CTA as the views the binder wires up, with mContainer as
            // the host.
            GdtNativeAdBinder.bind(getContext(), adEntity, views, mContainer, null);
        } else if(CSJUtils.isJinriNativeAd(adEntity)){
            TTNativeAd ttNativeAd = (TTNativeAd) adEntity.getLocalThirdPartyAdEntity();
            // The Jinri CTA text comes straight from the SDK's button text, not from a local
            // label.
            mCTATip.setText(ttNativeAd.getButtonText());
            mADLogo.setVisibility(View.VISIBLE);
            mADLogo.setImageResource(R.drawable.csj_logo_grey);
            CSJUtils.registerAdViewIfJinri(adEntity,this,new View[]{mADImg,mTitle,mCTATip},null);
        }else {

            // Shared by the image, title and CTA. clickCTA is true only when the clicked view is
            // the CTA, which tells AdUtil.clickAd which part was tapped.
            OnClickListener onClickListener=new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean clickCTA = v.getId() == R.id.ad_cta;
                    AdUtil.clickAd(-1, adEntity, ADNewsItemLayout.this, adLocationInfoHolder, clickCTA);
                }
            };

            mADImg.setOnClickListener(onClickListener);
            mTitle.setOnClickListener(onClickListener);
            String cta= getDSPCTA(adEntity);
            mCTATip.setText(cta);
            mCTATip.setOnClickListener(onClickListener);

        }
    }

    /**
     * An isdownload of "1" gives the open label if the package is installed, and the download
     * label if not. Any other value, including null, gives the details label whether or not a
     * deeplink is set.
     */
    private String getDSPCTA(NewsEntity newsEntity){
       return "1".equals(newsEntity.getIsdownload()) ? (AppUtils.isAppInstalled(mContext,newsEntity.getPackagename())?"打开应用":"点击下载") : (!StringUtils.isBlank(newsEntity.getDeeplink()) ? "查看详情" : "查看详情");
    }

    /**
     * Clears the click listeners of the layout and the image, empties the title and read count,
     * and shows the news_place placeholder. The CTA text and the logo keep their values until the
     * next bind.
     */
    public void clearClick() {
        setOnClickListener(null);
        mADImg.setOnClickListener(null);
        mTitle.setText(null);
        mNum.setText(null);
        mADImg.setActualImageResource(R.mipmap.news_place);
    }

    /**
     * Sets the image width to the screen width minus 30dp and keeps the source aspect ratio using
     * integer math. Example: a 1080px screen with 30dp at 90px gives 990; a 1280x720 source then
     * gives 990*720/1280 = 556 after truncation.
     */
    private void changeLayout(int imgheight, int imgwidth) {
        ViewGroup.LayoutParams layoutParams = mADImg.getLayoutParams();
        int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 30);
        int height = (width * imgheight ) / imgwidth;
        layoutParams.width = width;
        layoutParams.height = height;
        mADImg.setLayoutParams(layoutParams);
    }

    /**
     * Loads the URL through Fresco. The postprocessor only logs the decoded bitmap's size after
     * the default processing. Passing the old controller lets Fresco reuse it when the card is
     * rebound.
     */
    private void loadImg(String imgUrl) {
        BasePostprocessor processor = new BasePostprocessor() {
            @Override
            public String getName() {
                return super.getName();
            }

            @Override
            public void process(Bitmap bitmap) {
                super.process(bitmap);
                LogUtils.d(TAG, "process width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
            }
        };
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setPostprocessor(processor).build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mADImg.getController())
                .build();
        mADImg.setController(controller);
    }

    /**
     * Loads a GIF through Glide but shows only its first frame as a still bitmap, resizing the
     * image view to that frame's size first. Both listener callbacks return false, so Glide still
     * delivers the result to the target; failures are only logged.
     */
    private void loadGifimg(String imgUrl) {
        GlideApp.with(this).asGif().load(imgUrl).addListener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                LogUtils.d(TAG, "loadGifimg onLoadFailed");
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable glideDrawable, @Nullable Transition<? super GifDrawable> transition) {
                changeLayout(glideDrawable.getFirstFrame().getHeight(), glideDrawable.getFirstFrame().getWidth());
                mADImg.setImageBitmap(glideDrawable.getFirstFrame());
            }
        });
    }

    /**
     * A non-app ad always gets the details label. An app ad maps each listed getAppStatus code to
     * its own label, and any code not listed falls back to the details label.
     */
    private String getGDTCTA(NativeUnifiedADData ad) {
        if(!ad.isAppAd()){
            return "查看详情";
        }else {
            switch (ad.getAppStatus()) {
                case 0:
                    return "点击下载";
                case 1:
                    return "打开应用";
                case 2:
                    return "更新应用";
                case 4:
                    return "正在下载";
                case 8:
                    return "点击安装";
                case 16:
                    return "继续下载";
                default:
                    return "查看详情";
            }
        }

    }
}
