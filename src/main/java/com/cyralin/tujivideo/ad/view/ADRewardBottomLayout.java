/*
 * Shows one ad inside a bottom box. loadAD maps the caller's position name to a scene, asks
 * AdManagerFactory for one ad, and on success makes the layout visible and hands the ad to bindAd.
 * bindAd reports insert and show events, sizes the outer ad box from the first lbimg image, and
 * wires clicks through CSJUtils, GdtNativeAdBinder or a local AdUtil.clickAd listener. Each of
 * those paths also sends EventTracker.trackAdClick, reading the AdDotBean that loadAD stored.
 * startPlayAnimation and stopPlayAnimation separately control an SVGA highlight, which depends on
 * the global click count.
 */
package com.cyralin.tujivideo.ad.view;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ots.flavor.gdt.GdtNativeAdBinder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.pelraria.lib.common.utils.StringUtils2;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.utils.ADConstant;
import com.cyralin.tujivideo.tracker.EventTracker;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.utils.DensityUtils;
import com.cyralin.tujivideo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 底部的广告
 */
public class ADRewardBottomLayout extends BaseADBannerLayout {

    private TextView mTitle;
    private SimpleDraweeView mADImg;
    private TextView mClickView;
    private NativeAdContainer mContainer;
    private String ad_title;
    private String adimg_url;
    private String advid;
    private ImageView mADLogo;
    private AdDotBean mAdDotBean;
    private SVGAImageView mSVGAImageView;
    private FrameLayout mFlAd,mBootomADLayout;
    /**
     * Set by loadAD and read by every click tracker at the moment of the click, so the most recent
     * loadAD decides which position is reported.
     */
    private AdDotBean adDotBean;
    /**
     * Built over the inflated view in initView and passed to AdUtil.clickAd on local clicks.
     */
    private AdLocationInfoHolder adLocationInfoHolder;

    public ADRewardBottomLayout(@NonNull Context context) {
        super(context);
    }

    public ADRewardBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADRewardBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from BaseADBannerLayout's constructor, before this class's constructor body. The views
     * found here keep their values because none of this class's fields has an initializer.
     */
    @Override
    protected void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_reward_bottom_layout, this, false);
        mTitle = view.findViewById(R.id.ad_title);
        mADImg = view.findViewById(R.id.ad_img);
        mClickView = view.findViewById(R.id.click_text);
        mContainer = view.findViewById(R.id.native_ad_container);
        mADLogo = view.findViewById(R.id.ad_logo);
        mSVGAImageView = view.findViewById(R.id.svga_img);
        mFlAd=view.findViewById(R.id.fl_ad);
        mBootomADLayout=view.findViewById(R.id.bottom_ad_layout);
        addView(view);
        // Gives the image 7dp rounded corners with a black overlay color, and FIT_XY stretches the
        // image to fill its box.
        RoundingParams roundAsCircle = RoundingParams.fromCornersRadius((float) DensityUtils.dp2px(mContext, 7));
        roundAsCircle.setOverlayColor(Color.BLACK);
        roundAsCircle.setCornersRadius((float) DensityUtils.dp2px(mContext, 7));
        mADImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        mADImg.getHierarchy().setRoundingParams(roundAsCircle);

        adLocationInfoHolder=new AdLocationInfoHolder(view);
    }

    /**
     * Once ADConstant.clickAdCount reaches MAX_CLICK_AD_COUNT, this shows and starts the SVGA
     * animation and insets the ad box by 4dp on the sides and 6dp on top and bottom. Below that
     * limit the box has no margins and the animation is hidden. The parent of mFlAd must use
     * FrameLayout.LayoutParams, or the cast fails.
     */
    public void startPlayAnimation() {
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) mFlAd.getLayoutParams();
        if (ADConstant.clickAdCount >= ADConstant.MAX_CLICK_AD_COUNT) {
            mSVGAImageView.setVisibility(VISIBLE);
            layoutParams.setMargins(DensityUtils.dp2px(mContext,4f),DensityUtils.dp2px(mContext,6f),DensityUtils.dp2px(mContext,4f),DensityUtils.dp2px(mContext,6f));
            mSVGAImageView.startAnimation();
        } else {
            layoutParams.setMargins(0,0,0,0);
            mSVGAImageView.setVisibility(GONE);
        }
        mFlAd.setLayoutParams(layoutParams);
    }

    /**
     * Stops the SVGA animation and drops its drawable. It does not hide the view or reset the
     * margins of mFlAd.
     */
    public void stopPlayAnimation() {
        mSVGAImageView.stopAnimation();
        mSVGAImageView.setImageDrawable(null);
    }

    /**
     * adDotBean and its getAdposition() must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public void loadAD(int num, AdDotBean adDotBean) {
        this.adDotBean = adDotBean;
        String adposition;
        String adPosition = adDotBean.getAdposition();
        // Maps each known position name to a scene name, with several raw names sharing one scene.
        // For example, "bsdh_fb" becomes "popstep", and any unknown name falls to the default
        // scene.
        switch (adPosition){
            case "zsqp":
            case "ysqp":
            case "zxqp":
            case "yxqp":
            case "zsqp_fb":
            case "ysqp_fb":
            case "zxqp_fb":
            case "yxqp_fb":
                adposition="popluckycash";
                break;
            case "bsdh":
            case "bsdh_fb":
                adposition="popstep";
                break;
            case "lqjb":
            case "lqjb_fb":
                adposition="popgetcash";
                break;
            case "看福利视频赚金币":
            case "每日报名达标赛":
            case "目标步数":
            case "邀请好友赚金币":
            case "填写邀请码":
            case "填写身体数据":
            case "绑定微信号":
            case "开启签到提醒":
            case "完成第一笔提现奖励":
            case "每日分享":
            case "绑定手机号":
                adposition="poptask";
                break;
            case "jbdjs":
                adposition="imagetimer";
                break;
            case "qd":
                adposition="popcheckin";
                break;
            default:
                adposition="popcurrenccy";
                break;
        }
        // The page number is parsed from getPgnum with StringUtils2.parseInt, and the same
        // sceneInfo is later passed to AdUtil.insertParams along with the loaded ad.
        SceneInfo sceneInfo = new SceneInfo(adposition, adDotBean.getNewstype(),
                "null", StringUtils2.parseInt(adDotBean.getPgnum()));

       AdManagerFactory.createManager(adposition).loadAd(1, sceneInfo, new AdManager.Callback<NewsEntity>() {
            @Override
            public boolean onLoad(NewsEntity ad) {
                // A null result hides the whole layout. A loaded ad first has its exposure count
                // raised and its scene parameters inserted, and is then bound.
                if (ad != null) {
                    setVisibility(VISIBLE);
                    ad.increaseExposureCount();
                    AdUtil.insertParams(ad,sceneInfo);
                    bindAd(ad);
                }else {
                    setVisibility(GONE);
                }
                return super.onLoad(ad);
            }
        });

    }

    /**
     * Returns before any event or view change when the ad fails isValidAd, so the layout that
     * loadAD just made visible keeps its previous content.
     */
    private void bindAd(NewsEntity adEntity) {
        if(!isValidAd(adEntity)){
            return;
        }
        // Insert and show are reported at the ad's own local position, before the views are
        // filled.
        AdEventFacade.onInsert(adEntity.getLocalAdPosition(),adEntity);
        AdEventFacade.onShow(adEntity.getLocalAdPosition(),this,adEntity);

        mTitle.setText(adEntity.getTopic());
        // isValidAd has already guaranteed that lbimg has at least one entry, so get(0) finds one.
        Image image = adEntity.getLbimg().get(0);
        int imgwidth=image.getImgwidth();
        int imgheight=image.getImgheight();
        changeLayout(imgheight,imgwidth);
        mADImg.setImageURI(image.getSrc());
        // An isdownload of "1" gives the download label; any other value, null included, gives the
        // view label.
        mClickView.setText("1".equals(adEntity.getIsdownload())?"下载":"查看");
        // Removes every container child after the first, so each bind starts with only the first
        // child.
        if (mContainer.getChildCount() > 1) {
            mContainer.removeViews(1, mContainer.getChildCount() - 1);
        }
        // Jinri is checked before GDT here, the reverse of the order in ADNewsItemLayout.
        if(CSJUtils.isJinriNativeAd(adEntity)){
            mADLogo.setVisibility(View.VISIBLE);
            mADLogo.setImageResource(R.drawable.csj_logo);
            // onAdClicked and onAdCreativeClick both track the same click. onAdShow records
            // nothing; the show was already reported above.
            CSJUtils.registerAdViewIfJinri(adEntity,this,new View[]{mADImg,mTitle,mClickView}, new IJinriAdListener() {
                @Override
                public void onAdShow() {

                }
                @Override
                public void onAdClicked(View view) {
                    EventTracker.trackAdClick(adDotBean.getAdposition(), adDotBean.isAfterDouble());
                }

                @Override
                public void onAdCreativeClick(View view) {
                    EventTracker.trackAdClick(adDotBean.getAdposition(), adDotBean.isAfterDouble());
                }
            });
        }else if (GdtNativeAdBinder.isGdtNativeAd(adEntity)) {
            List<View> views = new ArrayList<>();
            views.add(mADImg);
            views.add(mTitle);
            views.add(mClickView);
            mADLogo.setVisibility(View.VISIBLE);
            mADLogo.setImageResource(R.drawable.gdt_logo);
            GdtNativeAdBinder.bind(getContext(), adEntity, views, mContainer, null, new IGDTAdListener() {
                @Override
                public void onAdClicked() {
                    EventTracker.trackAdClick(adDotBean.getAdposition(), adDotBean.isAfterDouble());
                }
            });
        } else {
            // clickCTA is true only when the tapped view is click_text. The click goes to
            // AdUtil.clickAd first and is tracked after that.
            OnClickListener onClickListener=v -> {
                boolean clickCTA = v.getId() == R.id.click_text;
                AdUtil.clickAd(-1, adEntity, this, adLocationInfoHolder, clickCTA);
                EventTracker.trackAdClick(adDotBean.getAdposition(), adDotBean.isAfterDouble());
            };

            mADImg.setOnClickListener(onClickListener);
            mTitle.setOnClickListener(onClickListener);
            mClickView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Width is screen minus 42dp (21dp per side). Example: 1080px at density 3 gives 1080 - 126 =
     * 954. A 1280x720 source gives 954*720/1280 = 536 after truncation. An image that gives no
     * width (0) keeps the layout's own height.
     */
    private void changeLayout(int imgheight, int imgwidth) {
        // Resizes the outer bottom_ad_layout rather than the image view; FIT_XY makes the image
        // fill it.
        ViewGroup.LayoutParams layoutParams = mBootomADLayout.getLayoutParams();
        int width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 21 * 2);
        int height=imgwidth>0?(width*imgheight)/imgwidth:layoutParams.height;
        layoutParams.width=width;
        layoutParams.height=height;
        mBootomADLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns false for a null entity or for a null or empty lbimg list, which are the cases
     * bindAd cannot size or display.
     */
    private  boolean isValidAd(NewsEntity adEntity){
        return !(adEntity==null||adEntity.getLbimg()==null||adEntity.getLbimg().isEmpty());
    }
}
