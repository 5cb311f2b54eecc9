/*
 * Static helpers for ad items in the news feed. They classify a NewsEntity by its local ad type
 * and source codes, pick and size logo and label images on feed views, and resolve download and
 * landing URLs. They also map backend source codes to local names, launch deep links, and keep
 * small values in PreferenceStore. The only mutable static state is the lazily created Random, the
 * weak-keyed download listener map, and appLifeCallback. appLifeCallback runs getAdTagInfo on each
 * foreground event, and getAdTagInfo itself limits the network fetch to one successful fetch per
 * day.
 */
package android.support.shadow.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.shadow.AdvManifest;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.bean.ADLogoImg;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.report.AdEventFacade;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.pelraria.business.app.base.AppLifecycle;
import com.pelraria.business.app.info.ExtendedDeviceInfo;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.lib.common.utils.NumberUtil;
import com.pelraria.lib.common.utils.StringUtils2;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class AdUtil {
   

    /**
     * Type codes for getLabelResId. Only ADV_FLOAT_LABEL is tested there, so ADV_FLOAT_LOGO and
     * ADV_FLOAT_LOGO_LABEL both take the source-specific logo path.
     */
    public static final int ADV_FLOAT_LOGO = 1;

    public static final int ADV_FLOAT_LABEL = 2;

    public static final int ADV_FLOAT_LOGO_LABEL = 3;

    /**
     * Created on the first randomInt call and reused by later calls.
     */
    private static Random random;

    /**
     * 穿山甲sdk下载监听，以持有它的对象为键
     */
    public static Map<Object, TTAppDownloadListener> sTTAppDownloadListenerMap = new WeakHashMap<>();

    /**
     * On each foreground switch this calls getAdTagInfo, which returns early when today's tag info
     * is already stored. The background callback does nothing.
     */
    public static AppLifecycle.AppLifecycleCallback appLifeCallback = new AppLifecycle.AppLifecycleCallback() {
        @Override
        public void onAppForeground(Activity activity) {
            getAdTagInfo();
        }

        @Override
        public void onAppBackground(Activity activity) {
        }
    };
    
    /**
     * 获取新闻广告类型
     *
     * @param item 新闻
     */
    public static int getLocalAdType(NewsEntity item) {
        // Yields 3 whenever a third-party SDK object is attached, whatever isdsp says. Otherwise
        // it yields 1 for isdsp "1" and 2 for any other value, null included. The isDspAd,
        // isUnionAd and isThirdPartyAd checks compare the entity's getLocalAdType against these
        // same codes.
        if (item.getLocalThirdPartyAdEntity() != null) {
            return 3;
        } else {//融合
            return "1".equals(item.getIsdsp()) ? 1 : 2;
        }
    }
    
     /**
     * 是不是联盟广告
     *
     * @param newsEntity 新闻流条目
     */
    public static boolean isUnionAd(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLocalAdType() == 2;
    }
    
    /**
     * 判断是否是dsp广告（自建广告）
     */
    public static boolean isDspAd(NewsEntity item) {
        return item != null && item.getLocalAdType() == 1;
    }
    
    /**
     * 判断是否是第三方sdk广告
     */
    public static boolean isThirdPartyAd(NewsEntity item) {
        return item != null && item.getLocalAdType() == 3;
    }
    
    /**
     * 是不是视频类型广告(adtype=1 为视频广告)
     *
     * @param newsEntity 新闻流条目
     */
    public static boolean isVideoAd(NewsEntity newsEntity) {
        // Counts only ads with no SDK object attached and adtype 1, so SDK video ads never match
        // here.
        return newsEntity != null && (newsEntity.getLocalThirdPartyAdEntity() == null && 1 == newsEntity.getAdtype());
    }
    
    /**
     * 获取原始url
     */
    public static String getOriginUrl(NewsEntity entity) {
        if (entity == null) {
            // Returns the literal text "null" rather than a null reference. When the origin URL is
            // empty it falls back to url, which may itself be null or empty.
            return "null";
        }
        String originUrl = entity.getOriginUrl();
        if (TextUtils.isEmpty(originUrl)) {
            originUrl = entity.getUrl();
        }
        return originUrl;
    }
    
    public static boolean isAd(NewsEntity newsEntity) {
        // Any nonzero local type counts as an ad; 0 marks ordinary content.
        return newsEntity != null && newsEntity.getLocalAdType() != 0;
    }
    
    /**
     * 是否是需要下载的广告
     */
    public static boolean isDirectDownloadAD(NewsEntity newsEntity) {
        // Both isdownload values "1" and "2" count as download ads; any other value, or null, does
        // not.
        return newsEntity != null && ("1".equals(newsEntity.getIsdownload()) || "2".equals(newsEntity.getIsdownload()));
    }
    
    public static boolean hasAD(List<NewsEntity> resultBeanList) {
        if (resultBeanList != null) {
            for (int i = 0; i < resultBeanList.size(); i++) {
                // Returns on the first ad found. A null or empty list gives false.
                if (AdUtil.isAd(resultBeanList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static String getOnePicFromThreePic(NewsEntity newsEntity) {
        // Needs at least three mini images but returns only the first one's src. With fewer than
        // three images, or an empty first src, the result is null.
        if (newsEntity != null && newsEntity.getMiniimg() != null && newsEntity.getMiniimg().size() >= 3) {
            String imgUrl = newsEntity.getMiniimg().get(0).getSrc();
            if (imgUrl != null && !imgUrl.equals("")) {
                return imgUrl;
            }
        }
        return null;
    }
    
    public static void determineShowAdLogoOrNot(ImageView imgLogo, NewsEntity item) {
        // Uses a default logo width of 22 dp.
        determineShowAdLogoOrNot(imgLogo, item, 22);
    }
    
    public static void determineShowAdLaberOrNor(View view, NewsEntity newsEntity) {
        // A DSP ad hides the label unless its server flag isshowadvlabel is "1". Every other case,
        // a null entity included, makes the view visible.
        if (isDspAd(newsEntity) && !"1".equals(newsEntity.getIsshowadvlabel())) {
            hideView(view);
        } else {
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public static void setSimpleAdLabel(TextView textView) {
        if (textView != null) {
            textView.setText("广告 · 了解详情");
        }
    }
    
    public static void setDownloadAdLabel(TextView textView) {
        if (textView != null) {
            textView.setText("广告");
        }
    }
    
    public static void determineShowAdLogoOrNot(ImageView imgLogo, NewsEntity item, int width) {
        // The logo shows only when the src is non-empty and its width is positive. The height
        // keeps the source aspect ratio: a 100x40 logo at 22 dp on a density-2 screen gets width
        // 44 px and height (int)(0.4*44)=17. With a src but width 0 or less, visibility is left
        // unchanged.
        if (imgLogo != null && item != null) {
            //是否有广告logo
            if (item.getLogoimg() != null && !TextUtils.isEmpty(item.getLogoimg().getSrc())) {
                int logoImgWith = item.getLogoimg().getImgwidth();
                int logoImgHeight = item.getLogoimg().getImgheight();
                if (logoImgWith > 0) {
                    imgLogo.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = imgLogo.getLayoutParams();
                    layoutParams.width = AdUtil.dip2px(width);
                    layoutParams.height = (int) (1.0f * logoImgHeight / logoImgWith * layoutParams.width);
                    imgLogo.setLayoutParams(layoutParams);
                    imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                    String logoSrc = item.getLogoimg().getSrc();
                    // Two marker srcs map to bundled drawables; any other src is loaded as a
                    // remote image.
                    if ("R.drawable.gdt".equals(logoSrc)) {
                        imgLogo.setImageResource(R.drawable.adv_logo_gdt);
                    } else if ("jinri".equals(logoSrc)) {
                        imgLogo.setImageResource(R.drawable.adv_logo_ss);
                    } else {
                        CashLogicBridge.withCenterCrop(imgLogo.getContext(), imgLogo, item.getLogoimg().getSrc());
                    }
                }
            } else {
                // With no logo the view becomes INVISIBLE rather than GONE, so its layout space
                // stays.
                imgLogo.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * 无法预知是否有logo
     */
    public static void showAdLogoOrSource(ImageView imgLogo, TextView sourceTxt, NewsEntity item) {
        // Reads the visibility just set on imgLogo: the source text is GONE when the logo shows,
        // so only one of the two appears.
        determineShowAdLogoOrNot(imgLogo, item);
        if (sourceTxt != null && item != null) {
            sourceTxt.setText(item.getSource());
            //有广告logo就隐藏广告商标记，没有广告商标记就显示source
            sourceTxt.setVisibility(imgLogo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
    
    /**
     * 无法预知是否有logo
     */
    public static void showAdLogoOrSource(ImageView imgLogo, TextView sourceTxt, NewsEntity item, int width) {
        // Same as the three-argument form, except the source text becomes INVISIBLE instead of
        // GONE and keeps its space.
        determineShowAdLogoOrNot(imgLogo, item, width);
        if (sourceTxt != null && item != null) {
            sourceTxt.setText(item.getSource());
            //有广告logo就隐藏广告商标记，没有广告商标记就显示source
            sourceTxt.setVisibility(imgLogo.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }
    
    public static void setSubTitle(TextView textView, NewsEntity item) {
        if (textView != null && item != null) {
            String summary = item.getSummary();
            String desc = item.getDesc();
            // Falls back from summary to desc, and then to the bundled selection string.
            if (!TextUtils.isEmpty(summary)) {
                textView.setText(summary);
            } else if (!TextUtils.isEmpty(desc)) {
                textView.setText(desc);
            } else {
                textView.setText(CashLogicBridge.getString(R.string.selection));
            }
        }
    }
    
    public static String getDownloadUrl(NewsEntity item) {
        if (isDirectDownloadAD(item)) {
            // A DSP download uses downloadurl. Any other download ad uses its landing url as the
            // download address. Non-download ads give null.
            return isDspAd(item) ? item.getDownloadurl() : item.getUrl();
        }
        return null;
    }
    
    public static String getOriginDownloadUrl(NewsEntity item) {
        if (isDirectDownloadAD(item)) {
            // Unlike getDownloadUrl, this tests isdsp directly and uses getOriginUrl for non-DSP
            // ads, so origin URLs win over url.
            return "1".equals(item.getIsdsp()) ? item.getDownloadurl() : getOriginUrl(item);
        }
        return null;
    }
    
    /**
     * 加载第一张小图，没有小图时加载第一张大图
     */
    public static void loadOneImg(Context context, ImageView imageView, NewsEntity newsEntity) {
        if (context != null && imageView != null && newsEntity != null) {
            // Mini images win over big images. When neither list has an image the URL stays empty
            // and nothing loads.
            String imgUrl = "";
            if (newsEntity.getMiniimg() != null && !newsEntity.getMiniimg().isEmpty()) {
                imgUrl = newsEntity.getMiniimg().get(0).getSrc();
            } else if (newsEntity.getLbimg() != null && !newsEntity.getLbimg().isEmpty()) {
                imgUrl = newsEntity.getLbimg().get(0).getSrc();
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                CashLogicBridge.withCenterCrop(context, imageView, imgUrl);
            }
        }
    }
    
    /**
     * 广告点击 位置信息设置
     */
    public static void updateTouchPositionInfo(NewsEntity newsEntity, AdLocationInfo adLocationInfo) {
        if (newsEntity != null && adLocationInfo != null) {
            // Down coordinates are copied as they are.
            newsEntity.setLocalDownX(adLocationInfo.getDownX());
            newsEntity.setLocalDownY(adLocationInfo.getDownY());
            int upX = adLocationInfo.getUpX();
            int upY = adLocationInfo.getUpY();
            // An up value of 0 or less is treated as unrecorded and replaced by the down value.
            // For example, down (120,300) with up (0,0) stores up as (120,300).
            if (upX <= 0) {
                newsEntity.setLocalUpX(adLocationInfo.getDownX());
            } else {
                newsEntity.setLocalUpX(upX);
            }
            if (upY <= 0) {
                newsEntity.setLocalUpY(adLocationInfo.getDownY());
            } else {
                newsEntity.setLocalUpY(upY);
            }
        }
    }
    
    /**
     * 把广告来源代码转换为本地使用的名称，未知的代码原样返回
     */
    public static String parseAdCode(String code) {
        // Codes "0" and "4" both map to dsp2. Unknown codes, including null, come back unchanged.
        if ("0".equals(code)) {
            code = "dsp2";//dsp
        } else if ("1".equals(code)) {
            code = "union";//融合
        } else if ("A".equals(code)) {
            code = "gdtsdk";//第三方广点通
        } else if ("I".equals(code)) {
            code = "baidusdkopen";//第三方百度
        } else if ("H".equals(code)) {
            code = "gdtsdkopen";//第三方广点通
        } else if ("E".equals(code)) {
            code = "jinrisdk";//第三方穿山甲
        } else if ("2".equals(code)) {
            code = "hudong";//推广位
        } else if ("3".equals(code)) {
            code = "empty";//兜底广告位
        } else if ("J".equals(code)) {
            code = "jinricheatsplash";//第三方穿山甲插屏
        } else if ("K".equals(code)) {
            code = "jinriverticalvideo";//第三方穿山甲竖版视频
        } else if ("P".equals(code)) {
            code = "YINGNA_JS";//应川js
        } else if ("Q".equals(code)) {
            code = "BAIDU_JS";//百度js
        } else if ("R".equals(code)) {

            code = "BAIDU_JSSDK";//百度jssdk
        } else if ("4".equals(code)) {
            code = "dsp2";
        } else if ("W".equals(code)) {//头条百度js
            code = "ttbaidujs-sdk";
        } else if ("Y".equals(code)) {//应川js-sdk
            code = "YINGNA_JS2";
        }
        return code;
    }
    
    /**
     * 需要显示广告标记
     *
     * @param newsEntity 新闻流条目
     */
    public static boolean needShowAdLabel(NewsEntity newsEntity) {
        return newsEntity != null && "1".equals(newsEntity.getIsshowadvlabel());
    }
    
    /**
     * 是大图广告
     *
     * @param newsEntity 新闻流条目
     */
    public static boolean isBigImageAd(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLbimg() != null && !newsEntity.getLbimg().isEmpty();
    }
    
    /**
     * 是小图广告
     *
     * @param newsEntity 新闻流条目
     */
    public static boolean isSmallImageAd(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getMiniimg() != null && !newsEntity.getMiniimg().isEmpty();
    }
    
    /**
     * 获取第三方广告api参数，String[0] 固定为 "0"，String[1] 为手机标识，获取不到时为 "null"
     */
    public static String[] getImeiForAdv() {
        // Slot 0 is always "0". Slot 1 takes the identifier only when it has 14 or 15 characters;
        // otherwise it holds the literal "null".
        String[] temp = new String[2];
        String imei = CashLogicBridge.getIme();
        if (!TextUtils.isEmpty(imei) && (imei.length() == 14 || imei.length() == 15)) {
            temp[0] = "0";
            temp[1] = imei;
        } else {
            temp[0] = "0";
            temp[1] = "null";
        }
        return temp;
    }
    
    private static String getCustomImei() {
        String cacheImei = PreferenceStore.getString("key_adv_custom_imei", null);
        if (TextUtils.isEmpty(cacheImei)) {
            StringBuilder sb = new StringBuilder("86");
            Random random = new Random();
            for (int i = 0; i < 13; i++) {
                sb.append(random.nextInt(10));
            }
            cacheImei = sb.toString();
            PreferenceStore.putString("key_adv_custom_imei", cacheImei);
        }
        return cacheImei;
    }
    
    public static boolean hasReadPhoneStatePermission() {
        // Runtime permission checks exist only from API 23. Earlier versions grant permissions at
        // install, so the method returns true there.
        if (Build.VERSION.SDK_INT >= 23) {
            if (CashLogicBridge.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    
    public static void hideView(View view) {
        // Only a VISIBLE view is changed to GONE; an INVISIBLE view stays INVISIBLE.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }
    
    /**
     * 判断是否为指定qid
     */
    public static boolean isTargetChannel(String qid) {
        // Uses a prefix match: qid "abc" matches a current qid of "abc123". An empty qid, or an
        // empty current qid, gives false.
        if (!TextUtils.isEmpty(qid)) {
            String currQid = CashLogicBridge.getAppCleanQid();
            if (!TextUtils.isEmpty(currQid) && currQid.startsWith(qid)) {
                return true;
            }
        }
        return false;
    }
    
    public static void log(String tag, String msg) {
        // Writes debug logs only when CashLogUtil.isTestIme returns true.
        if (CashLogUtil.isTestIme()) {
            Log.d(tag, msg);
        }
    }
    
    public static void insertParams(NewsEntity newsEntity, SceneInfo sceneInfo) {
        if (newsEntity == null || sceneInfo == null) return;
        // Copies scene context onto the entity for later reporting. pageNum and index are turned
        // into strings by concatenation.
        newsEntity.setLocalFromUrl(sceneInfo.fromUrl);
        newsEntity.setLocalPageType(sceneInfo.pageType);
        newsEntity.setLocalPageNum("" + sceneInfo.pageNum);
        newsEntity.setLocalNewsType(sceneInfo.newsType);
        newsEntity.setLocalAdPosition(sceneInfo.localAdPosition);
        newsEntity.setLocalAdIdx("" + sceneInfo.index);
    }
    
    public static String[] sortByLengthAsc(String str1, String str2) {
        // The shorter string goes first, and equal lengths keep the given order, so ("abcd","ab")
        // gives ["ab","abcd"]. When only one string is non-empty, both slots hold it. When both
        // are empty, both slots hold str2, which may be null or "".
        String[] temp = new String[2];
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            if (str1.length() > str2.length()) {
                temp[0] = str2;
                temp[1] = str1;
            } else {
                temp[0] = str1;
                temp[1] = str2;
            }
        } else if (!TextUtils.isEmpty(str1)) {
            temp[0] = str1;
            temp[1] = str1;
        } else {
            temp[0] = str2;
            temp[1] = str2;
        }
        return temp;
    }
    
    /**
     * 是否是广点通sdk广告
     */
    public static boolean isGdtAd(NewsEntity newsEntity) {
        // Local ad source 2 marks GDT ads; source 9 marks the SDK handled by CSJUtils further
        // below.
        return newsEntity != null && 2 == newsEntity.getLocalAdSource();
    }
    
    /**
     * 是否是GDT的联盟视频广告
     */
    public static boolean isGDTUnifiedVideoAd(NewsEntity newsEntity) {
        // The instanceof test also rules out a missing SDK object. Ad pattern type 2 is what this
        // method treats as a video ad.
        if (newsEntity != null && newsEntity.getLocalThirdPartyAdEntity() instanceof NativeUnifiedADData) {
            NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) newsEntity.getLocalThirdPartyAdEntity();
            return 2 == newsEntity.getLocalAdSource() && nativeUnifiedADData != null && nativeUnifiedADData
                    .getAdPatternType() == 2;
        }
        return false;
    }
    
    public static boolean isSSAd(NewsEntity newsEntity) {
        // True for a source-9 ad that CSJUtils classifies as either a big video or a big image.
        return isSSVideoAd(newsEntity) || isSSImgAd(newsEntity);
    }
    
    public static boolean isSSVideoAd(NewsEntity newsEntity) {
        // Shape detection is left to CSJUtils; this method adds only the source-9 and null checks.
        return newsEntity != null && 9 == newsEntity.getLocalAdSource() && CSJUtils.isBigVideoAd(newsEntity);
    }
    
    public static boolean isSSImgAd(NewsEntity newsEntity) {
        return newsEntity != null && 9 == newsEntity.getLocalAdSource() && CSJUtils.isBigImgAd(newsEntity);
    }
    
    public static boolean isJTImgAd(NewsEntity newsEntity) {
        // Any of CSJUtils' big, one-image or three-image shapes counts, but only for source 9.
        return (newsEntity != null && 9 == newsEntity.getLocalAdSource()) && (CSJUtils
                .isBigImgAd(newsEntity) || CSJUtils.isOneImgAd(newsEntity) || CSJUtils.isThreeImgAd(newsEntity));
    }
    
    public static boolean isSSBigImgAd(NewsEntity newsEntity) {
        if (newsEntity != null && 9 == newsEntity.getLocalAdSource()) {
            // Decides from the big-image list alone; a null or empty list gives false.
            List<Image> list = newsEntity.getLbimg();
            return list != null && !list.isEmpty();
        }
        return false;
    }
    
    public static boolean isSSSmallImgAd(NewsEntity newsEntity) {
        if (newsEntity != null && 9 == newsEntity.getLocalAdSource()) {
            List<Image> list = newsEntity.getMiniimg();
            // Fewer than three mini images counts as small, including an empty list. This differs
            // from isSmallImageAd, which needs at least one image.
            return list != null && list.size() < 3;
        }
        return false;
    }
    
    public static boolean isSSGroupImageAd(NewsEntity newsEntity) {
        if (newsEntity != null && 9 == newsEntity.getLocalAdSource()) {
            List<Image> list = newsEntity.getMiniimg();
            // Three or more mini images make a group ad; isGroupImageAd applies the same rule to
            // any source.
            return list != null && list.size() >= 3;
        }
        return false;
    }
    
    public static boolean isGroupImageAd(NewsEntity newsEntity) {
        if (newsEntity != null) {
            List<Image> list = newsEntity.getMiniimg();
            return list != null && list.size() >= 3;
        }
        return false;
    }
    
    /**
     * 获取想要获取的广告标签/logo/logo+标签 类型的图层
     * @param type 需要获取的类型 AdUtil.logo/Label/LogoLabel
     */
    public static int getLabelResId(NewsEntity newsEntity, int type) {
        // A label request always gets the plain label. Otherwise a third-party ad with source 2 or
        // 9 gets its logo, and every other case, a null entity included, falls back to the plain
        // label.
        if (type == ADV_FLOAT_LABEL) {
            return R.drawable.adv_label;
        } else {
            if (isThirdPartyAd(newsEntity)) {
                if (2 == newsEntity.getLocalAdSource()) {
                    return R.drawable.adv_logo_gdt;
                } else if (9 == newsEntity.getLocalAdSource()) {
                    return R.drawable.adv_logo_ss;
                }
            }
            return R.drawable.adv_label;
        }
    }
    
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(int dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 22 dp at density 2.75 is 60.5, plus
        // 0.5 gives 61 px.
        final float scale = CashLogicBridge.getContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5);
    }
    
    /**
     * 统一处理view的显示
     *
     * @param view       View
     * @param visibility int visibility
     */
    public static void setVisibility(final View view, final int visibility) {
        // Skips a null view; otherwise it applies any visibility value as given.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
    
    /**
     * 每次前台会去获取广告标签等信息
     */
    public static void getAdTagInfo() {
        // Compares today's value from CashLogicBridge with the stored fetch day. The day is stored
        // only after a usable response, so a failed fetch is retried on the next foreground event.
        final String currTime = CashLogicBridge.getToday();
        String oldTime = PreferenceStore.getString("ad_tag_info_get_time", "");
        //每天只获取一次
        if (currTime.equals(oldTime)) {
            return;
        }
        // The request subscribes on the IO scheduler without observeOn, so both consumers run on
        // that background thread.
        AdvManifest.find(IAdvApiServiceSupplier.class).get().getAdTagInfo(CashLogicBridge.getAdTagInfoUrl(), CashLogicBridge
                .getIme(), "android", CashLogicBridge.getDeviceId(), CashLogicBridge.getAppTypeId(), ExtendedDeviceInfo
                .getAaid(), ExtendedDeviceInfo.getOaid()).subscribeOn(Schedulers.io()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) {
                //获取到广告标签信息并保存
                try {
                    String result = responseBody.string();
                    // An empty body or "{}" saves nothing, leaving the day unrecorded so the fetch
                    // is tried again.
                    if (TextUtils.isEmpty(result) || result.equals("{}")) {
                        return;
                    }
                    // The day is written before the payload, and both go to PreferenceStore under
                    // fixed keys.
                    PreferenceStore.putString("ad_tag_info_get_time", currTime);
                    PreferenceStore.putString("ad_tag_info", result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            // Request errors are ignored; the next foreground event retries because no day was
            // stored.
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }
    
    /**
     * 设置交互按钮文案
     *
     * @param textView TextView
     * @param aciton   action
     */
    public static void setupInteractionButton(TextView textView, int aciton) {
        String text;
        // Actions 1 and 2 show the download text; 3 and any other value show the details text.
        if (aciton == 1) {
            text = "立即下载";
        } else if (aciton == 2) {
            text = "立即下载";
        } else if (aciton == 3) {
            text = "查看详情";
        } else {
            text = "查看详情";
        }
        textView.setText(text);
    }
    
    /**
     * 设置右下 logo
     *
     * @param context   Context
     * @param logoView  ImageView
     * @param logoImage LogoImage
     */
    public static void setupLogo(Context context, final ImageView logoView, ADLogoImg logoImage) {
        // A null view is left alone. A null logo or an empty src hides the view with GONE.
        if (logoView == null) {
            return;
        }
        if (logoImage == null) {
            logoView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(logoImage.getSrc())) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            // The gdt marker always uses a fixed 22x17 dp bundled logo, whatever size the server
            // sent.
            if ("R.drawable.gdt".equals(logoImage.getSrc())) {
                ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
                layoutParams.width = AdUtil.dip2px(22);
                layoutParams.height = AdUtil.dip2px(17);
                logoView.setLayoutParams(layoutParams);
                logoView.setImageResource(R.drawable.logo_gdt);
            } else {
                int logoImgWith = logoImage.getImgwidth();
                int logoImgHeight = logoImage.getImgheight();
                // The ratio stays 1 when the width is unknown, giving a square logo. A 60x30 logo
                // gives 0.5, so 22 dp wide on a density-2 screen becomes 44x22 px.
                float ratio = 1.0f;
                if (logoImgWith > 0) {
                    ratio = 1.0f * logoImgHeight / logoImgWith;
                }
                ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
                layoutParams.width = AdUtil.dip2px(22);
                layoutParams.height = (int) (ratio * layoutParams.width);
                logoView.setLayoutParams(layoutParams);
                String logoSrc = logoImage.getSrc();
                if ("jinri".equals(logoSrc)) {
                    logoView.setImageResource(R.drawable.jinri_logo);
                } else {
                    // Remote logos load through with rather than the withCenterCrop used in
                    // determineShowAdLogoOrNot.
                    CashLogicBridge.with(context, logoView, logoImage.getSrc());
                }
            }
        }
    }
    
    /**
     * view的高度为view的宽度乘比例
     *
     * @param view  View
     * @param ratio float
     */
    public static void ratioView(View view, float ratio) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Uses the measured width, so it needs a completed measure pass. Before that the width
            // is 0 and the height becomes 0.
            layoutParams.height = (int) (view.getMeasuredWidth() * ratio);
            view.setLayoutParams(layoutParams);
        }
    }
    
    /**
     * 获取 Activity 中 content，在其下一次全局布局时执行一次 runnable.
     *
     * @param target   Activity 中的 View
     * @param runnable Runnable
     */
    public static void postRunOnContentGlobalLayout(View target, final Runnable runnable) {
        // Walks up the parents until it reaches the view with id android.R.id.content. It stops at
        // the first parent that is not a View, such as the window root.
        View contentView = target;
        while (contentView != null && contentView.getId() != android.R.id.content) {
            ViewParent parent = contentView.getParent();
            if (parent instanceof View) {
                contentView = (View) parent;
            } else {
                break;
            }
        }
        // If no content view is found, no listener is added and the runnable never runs.
        if (contentView != null && contentView.getId() == android.R.id.content) {
            final View finalContentView = contentView;
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finalContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        finalContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    runnable.run();
                }
            });
        }
    }
    
    /**
     * @return true if activity is not null, not finishing and not destroyed, else return false;
     */
    public static boolean isActivityAlive(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so below that only isFinishing is checked.
        return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    public static void parseAdConfig(JSONObject data){
        try {
            // Stores the polling timestamp first. optString gives "" when adv_position is absent,
            // so an empty config string is then saved.
            CashLogicBridge.putSpLong("adv_polling_update_time", System.currentTimeMillis());
            CashLogicBridge.putSpString("key_ads_config", data.optString("adv_position"));
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

    private static void saveData(String key, String data) {
        CashLogicBridge.putSpString("cash_strategy_" + key, data);
    }

    public static void clickAd(int viewType, NewsEntity newsEntity, View clickView, AdLocationInfoHolder holder,
                                boolean viewEventClickGroup) {
        // Acts only when CashLogicBridge's common-click switch is on. A null holder passes a null
        // location on, and updateTouchPositionInfo then leaves the coordinates unchanged.
        if (CashLogicBridge.isAdCommonClick() && newsEntity != null) {
            AdLocationInfo adLocationInfo = null;
            if (holder != null) {
                adLocationInfo = holder.getAdLocationInfo();
            }
            AdUtil.updateTouchPositionInfo(newsEntity, adLocationInfo);
            AdEventFacade.onClick(viewType, clickView, adLocationInfo, newsEntity, viewEventClickGroup);
        }
    }

    public static boolean handleDeepLink(String deeplink) {
        // Any non-empty string that is not http or https counts as a deep link. It is launched
        // only when some activity resolves it, and true means startActivity was reached without an
        // exception.
        if(!TextUtils.isEmpty(deeplink) && isDeepLink(deeplink)) {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (deviceCanHandleIntent(CashLogicBridge.getContext(), intent)) {
                try {
                    // The context from CashLogicBridge is not necessarily an Activity, and
                    // starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CashLogicBridge.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isDeepLink(String destinationUrl) {
        // Null is not an http URL, so it counts as a deep link here; handleDeepLink checks for
        // empty input before calling this.
        if (isHttpUrl(destinationUrl)) {
            return false;
        }
        return true;
    }

    public static boolean isHttpUrl(String url) {
        // Matches by prefix only, so case matters: "HTTP:" is not treated as http.
        return url != null && (url.startsWith("http:") || url.startsWith("https:"));
    }

    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            // An empty or null resolve list gives false, and so does any exception raised by the
            // package manager.
            List<ResolveInfo> result = pm.queryIntentActivities(intent, 0);
            return !(result == null || result.isEmpty());
        } catch (Exception e) {
        }
        return false;
    }

    public static String ensureNonNull(String param) {
        // Turns null or empty into the literal "null", matching the placeholder used by
        // getOriginUrl and getImeiForAdv.
        return TextUtils.isEmpty(param) ? "null" : param;
    }

    /**
     * 保存广告地址参数，连同保存时间
     */
    public static void saveCallbackParams(String key, String value) {
        // Stores "<current millis>#<value>". An empty key or value stores nothing.
        if (StringUtils2.isEmpty(key) || StringUtils2.isEmpty(value)) {
            return;
        }
        PreferenceStore.putString(key, System.currentTimeMillis() + "#" + value);
    }

    /**
     * 获取参数
     * 根据广告地址中的参数名key，获取缓存的参数值
     */
    public static String getCallbackParams(String key) {
        if (StringUtils2.isEmpty(key)) {
            return "";
        }
        String value = PreferenceStore.getString(key, "");
        if (!StringUtils2.isEmpty(value)) {
            // Splitting on '#' keeps only the text before a second '#': a stored "12345#a#b"
            // returns "a". An entry with no '#', or one whose prefix is not numeric, yields "".
            String[] tmp = value.split("#");
            if (tmp != null && tmp.length >= 2) {
                String time = StringUtils2.trim(tmp[0]);
                if (NumberUtil.isNumeric(time)) {
                    return tmp[1];
                } else {
                    // 异常的时间
                    saveCallbackParams(key, "");
                }
            }
        }
        return "";
    }

    /**
     * 处理本地图标显示隐藏逻辑
     */
    public static void processAdvFloatLogoLabel(ImageView imgView, NewsEntity newsEntity) {
        // Defaults to the logo-only path.
        processAdvFloatLogoLabel(imgView, newsEntity, false);
    }

    public static void processAdvFloatLogoLabel(ImageView imgView, NewsEntity newsEntity, boolean picOneOuter) {
        // Hidden for DSP ads without the label flag and for every GDT ad. Otherwise picOneOuter
        // selects the combined logo-and-label drawable instead of the logo alone.
        if ((isDspAd(newsEntity) && !"1".equals(newsEntity.getIsshowadvlabel())) || isGdtAd(newsEntity)) {
            hideView(imgView);
        } else {
            if (imgView != null) {
                int logoLabelResId;
                if (picOneOuter) {
                    logoLabelResId = getLogoLabelResId(newsEntity);
                } else {
                    logoLabelResId = getLogoResId(newsEntity);
                }
                // getLogoResId returns -1 for anything other than a source-9 third-party ad, so
                // the view is hidden in those cases.
                if (logoLabelResId > 0) {
                    setVisibility(imgView, View.VISIBLE);
                    imgView.setImageResource(logoLabelResId);
                } else {
                    hideView(imgView);
                }
            }
        }
    }

    public static int getLogoLabelResId(NewsEntity newsEntity) {
        // Ads that are not third-party, and third-party ads from sources other than 9, get the
        // plain label. Source 9 gets its logo-plus-label drawable.
        int adSouce = newsEntity.getLocalAdSource();
        if (!AdUtil.isThirdPartyAd(newsEntity)) {
            return R.drawable.adv_label;
        } else if (adSouce == 9) {//仅仅穿山甲sdk需要带标记
            return R.drawable.adv_logo_ss_plus;
        }
        return R.drawable.adv_label;
    }

    public static int getLogoResId(NewsEntity newsEntity) {
        // Returns -1 as a "no logo" marker, which processAdvFloatLogoLabel tests with > 0.
        int adSouce = newsEntity.getLocalAdSource();
        if (AdUtil.isThirdPartyAd(newsEntity)) {
            if (adSouce == 9) {//仅仅穿山甲sdk需要带标记
                return R.drawable.adv_logo_ss;
            }
        }
        return -1;
    }

    public static boolean isDspLandingDownload(NewsEntity newsEntity) {
        // Needs isdownload "1" exactly (not "2"), a non-empty url and a non-null adsObject.
        return isDspAd(newsEntity) && "1".equals(newsEntity.getIsdownload()) && !TextUtils.isEmpty(newsEntity.getUrl()) && newsEntity.adsObject != null;
    }

    public static boolean isDspVideoDown(NewsEntity  newsEntity) {
        return  isDspAd(newsEntity) && "1".equals(newsEntity.getIsdownload());
    }

    public static boolean isSdk(String localSource) {
        // These are the local names parseAdCode produces for codes "A", "E" and "K".
        return "gdtsdk".equals(localSource) || "jinrisdk".equals(localSource) || "jinriverticalvideo".equals(localSource);
    }

    public static int randomInt(int maxNum) {
        // maxNum must be positive, because Random.nextInt throws IllegalArgumentException
        // otherwise. The result lies in 0..maxNum-1.
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(maxNum);
    }

    public static String findPlatform(String localSource) {

        // Maps the three SDK local names to the platform names returned here; any other source
        // gives null.
        if ("gdtsdk".equals(localSource)) {
            return "gdtsdk";
        } else if ("jinrisdk".equals(localSource)) {
            return "toutiaosdk";
        } else if ("jinriverticalvideo".equals(localSource)) {
            return "toutiaosdkdraw";
        }
        return null;
    }


}
