/*
 * Shows one native ad, requested under the "popcheckin" scene, as a rounded image with a title.
 * initView inflates the layout, finds the title, image, logo and SDK container views, and styles
 * the image. loadAD builds a SceneInfo from an AdDotBean and requests one ad asynchronously. The
 * callback hides the layout when no ad arrives, or shows it and passes the entity to bindAd.
 * bindAd reports insert and show events, fills the views, and picks one of three click-wiring
 * paths by ad source. bindAd uses the view fields that initView assigns.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ots.flavor.gdt.GdtNativeAdBinder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.pelraria.lib.common.utils.StringUtils2;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.tracker.EventTracker;
import com.cyralin.tujivideo.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ADCheckInBottomLayout extends BaseADBannerLayout {

    private TextView mTitle;

    private SimpleDraweeView mADImg;

    private NativeAdContainer mContainer;

    private String ad_title;

    private String adimg_url;

    private String advid;

    private ImageView mADLogo;

    /**
     * Built from the inflated child view in initView and passed to AdUtil.clickAd only when the ad
     * is clicked on the fallback path.
     */
    private AdLocationInfoHolder adLocationInfoHolder;

    private AdDotBean mAdDotBean;

    public ADCheckInBottomLayout(@NonNull Context context) {
        super(context);
    }

    public ADCheckInBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADCheckInBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Inflated with attachToRoot false, so the XML root's layout params are generated against
        // this layout; addView below then attaches the view with them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ad_checkin_bottom_layout, this, false);
        mTitle = (TextView) view.findViewById(R.id.ad_title);
        mADImg = (SimpleDraweeView) view.findViewById(R.id.ad_img);
        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        mADLogo = (ImageView) view.findViewById(R.id.ad_logo);
        addView(view);

        // Rounds the image corners to 5dp. The overlay color paints the area outside the rounded
        // corners white, so this look assumes a white background behind the image.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius((float) DensityUtils.dp2px(mContext, 5));
        roundingParams.setOverlayColor(Color.WHITE);
        roundingParams.setCornersRadius((float) DensityUtils.dp2px(mContext, 5));
        // FIT_XY stretches the image to fill the view's bounds, ignoring its aspect ratio.
        mADImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        mADImg.getHierarchy().setRoundingParams(roundingParams);
        adLocationInfoHolder = new AdLocationInfoHolder(view);

    }


    /**
     * Returns right after issuing the request. All visibility and view changes happen later, in
     * the callback. mAdBean must be non-null, because its news type and page number are read here;
     * the page string is turned into an int by StringUtils2.parseInt.
     */
    public void loadAD(AdDotBean mAdBean) {


        final SceneInfo sceneInfo = new SceneInfo("popcheckin",
                mAdBean.getNewstype(),
                "null",
                StringUtils2.parseInt(mAdBean.getPgnum()));


        AdManagerFactory.createManager("popcheckin").loadAd(1, sceneInfo, new AdManager.Callback<NewsEntity>() {
            @Override
            public boolean onLoad(NewsEntity newsEntity) {
                // A null result hides the whole layout. A non-null result is shown, has its
                // exposure count raised, and gets the scene params before binding.
                if (newsEntity != null) {
                    setVisibility(VISIBLE);
                    newsEntity.increaseExposureCount();
                    // Scene params are inserted before bindAd, so the entity already carries them
                    // when bindAd reports the insert and show events.
                    AdUtil.insertParams(newsEntity,sceneInfo);

                    bindAd(newsEntity);
                }
                else{
                    setVisibility(GONE);
                }
                // The result is left to the default Callback behavior, whereas ADMeBottomLayout
                // returns true directly.
                return super.onLoad(newsEntity);
            }
        });

    }

    /**
     * Binds an ad only if it has at least one image. Otherwise the method does nothing: no events
     * are reported and no view is changed.
     */
    private void bindAd(final NewsEntity newsEntity) {

        if (isValidAd(newsEntity)) {
            // The insert event is reported before the show event, and both use the entity's local
            // ad position.
            AdEventFacade.onInsert(newsEntity.getLocalAdPosition(), newsEntity);
            AdEventFacade.onShow(newsEntity.getLocalAdPosition(), this, newsEntity);
            mTitle.setText(newsEntity.getTopic());


            List<Image> lbimg = newsEntity.getLbimg();
            // Index 0 is in range because isValidAd has already rejected a null or empty image
            // list.
            Image image = lbimg.get(0);
            final String adimg_url = image.getSrc();
            mADImg.setImageURI(adimg_url);


            // The ad source decides the click path. Jinri ads register the image and title with
            // their own SDK. GDT ads are bound into the NativeAdContainer. Any other ad gets plain
            // click listeners. The logo is set only on the first two paths.
            if (CSJUtils.isJinriNativeAd(newsEntity)) {
                mADLogo.setVisibility(VISIBLE);
                mADLogo.setImageResource(R.drawable.csj_logo);
                // The image and title are handed to CSJUtils as click targets. Both the plain
                // click and the creative click send the same "qd" tracking event, and the show
                // callback does nothing.
                CSJUtils.registerAdViewIfJinri(newsEntity, this, new View[]{mADImg, mTitle}, new IJinriAdListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClicked(View view) {
                        EventTracker.track("qd", false);
                    }

                    @Override
                    public void onAdCreativeClick(View view) {
                        EventTracker.track("qd", false);
                    }
                });
            } else if (GdtNativeAdBinder.isGdtNativeAd(newsEntity)) {
                List<View> views = new ArrayList<>();
                views.add(mADImg);
                views.add(mTitle);
                mADLogo.setVisibility(VISIBLE);
                mADLogo.setImageResource(R.drawable.gdt_logo);
                // The image and title are passed as the clickable views, and mContainer hosts them
                // for the SDK. A click only sends the "qd" tracking event.
                GdtNativeAdBinder.bind(getContext(), newsEntity, views, mContainer, null, new IGDTAdListener() {
                    @Override
                    public void onAdClicked() {
                        EventTracker.track("qd", false);
                    }
                });

            } else {
                // Fallback path: the same listener on the image and title sends "qd" and then
                // hands the click to AdUtil.clickAd, with this layout and its location holder.
                OnClickListener onClickListener = v -> {
                    EventTracker.track("qd", false);
                    AdUtil.clickAd(-1, newsEntity, ADCheckInBottomLayout.this, adLocationInfoHolder, true);
                };
                mADImg.setOnClickListener(onClickListener);
                mTitle.setOnClickListener(onClickListener);
            }


        }

    }

    /**
     * True only for a non-null entity whose image list is non-null and non-empty.
     */
    private boolean isValidAd(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLbimg() != null && !newsEntity.getLbimg().isEmpty();
    }


}
