/*
 * Builds a MaterialBean from a rewarded-video ad by reflection. An inner object is read from the
 * ad. From it come the landing page, title, description, ad id and icon URL, then optional
 * download details and optional video details (image, video and end-card URLs). All reads share
 * one try block in a fixed order, so the first failure leaves later values unset. Field objects
 * are cached statically after their first successful lookup, which assumes later ads share the
 * same runtime classes.
 */
package android.support.shadow.utils;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;

public class CSJ2532_TTRewardVideoAd {
    public static MaterialBean extract(TTRewardVideoAd rewardVideoAd) {
        MaterialBean materialBean = new MaterialBean();

        // Material is read from the SDK's internal fields via reflection
        try {
            // This ad holds its inner object in a field named b, not c as in the feed and splash
            // extractors. The inner-object field names that follow match theirs.
            if (adField == null) {
                adField = CSJ2532_TTRewardVideoAd.findField(rewardVideoAd, "b");
                adField.setAccessible(true);
            }
            Object adObj = adField.get(rewardVideoAd);
            if (landingPageUrlField == null) {
                landingPageUrlField = CSJ2532_TTRewardVideoAd.findField(adObj, "c");
                landingPageUrlField.setAccessible(true);
            }
            materialBean.landingPageUrl = (String) landingPageUrlField.get(adObj);
            if (titleField == null) {
                titleField = CSJ2532_TTRewardVideoAd.findField(adObj, "h");
                titleField.setAccessible(true);
            }
            materialBean.title = (String) titleField.get(adObj);
            if (descField == null) {
                descField = CSJ2532_TTRewardVideoAd.findField(adObj, "i");
                descField.setAccessible(true);
            }
            materialBean.desc = (String) descField.get(adObj);
            if (adIdField == null) {
                adIdField = CSJ2532_TTRewardVideoAd.findField(adObj, "k");
                adIdField.setAccessible(true);
            }
            materialBean.ad_id = (String) adIdField.get(adObj);
            if (iconHolderField == null) {
                // Here b is looked up on the inner object, a different class from the ad itself,
                // so this is a separate cached Field from adField despite the shared name.
                iconHolderField = CSJ2532_TTRewardVideoAd.findField(adObj, "b");
                iconHolderField.setAccessible(true);
            }
            Object iconHolderObj = iconHolderField.get(adObj);
            if (iconUrlField == null) {
                iconUrlField = CSJ2532_TTRewardVideoAd.findField(iconHolderObj, "a");
                iconUrlField.setAccessible(true);
            }
            materialBean.iconUrl = (String) iconUrlField.get(iconHolderObj);
            if (downloadInfoField == null) {
                downloadInfoField = CSJ2532_TTRewardVideoAd.findField(adObj, "l");
                downloadInfoField.setAccessible(true);
            }
            Object downloadInfoObj = downloadInfoField.get(adObj);
            // Download details are optional. When this object is null, the three download values
            // stay null and extraction continues with the video details.
            if (downloadInfoObj != null) {
                if (downloadUrlField == null) {
                    downloadUrlField = CSJ2532_TTRewardVideoAd.findField(downloadInfoObj, "a");
                    downloadUrlField.setAccessible(true);
                }
                materialBean.downloadUrl = (String) downloadUrlField.get(downloadInfoObj);
                if (appNameField == null) {
                    appNameField = CSJ2532_TTRewardVideoAd.findField(downloadInfoObj, "b");
                    appNameField.setAccessible(true);
                }
                materialBean.appName = (String) appNameField.get(downloadInfoObj);
                if (packageNameField == null) {
                    packageNameField = CSJ2532_TTRewardVideoAd.findField(downloadInfoObj, "c");
                    packageNameField.setAccessible(true);
                }
                materialBean.packageName = (String) packageNameField.get(downloadInfoObj);
            }
            if (videoInfoField == null) {
                videoInfoField = CSJ2532_TTRewardVideoAd.findField(adObj, "t");
                videoInfoField.setAccessible(true);
            }
            Object videoInfoObj = videoInfoField.get(adObj);
            // A missing video object leaves imageUrl, videoUrl and endCardUrl null. Here imageUrl
            // is a plain URL string, not the JSON array the feed extractor writes.
            if (videoInfoObj != null) {
                if (imageUrlField == null) {
                    imageUrlField = CSJ2532_TTRewardVideoAd.findField(videoInfoObj, "f");
                    imageUrlField.setAccessible(true);
                }
                materialBean.imageUrl = (String) imageUrlField.get(videoInfoObj);
                if (videoUrlField == null) {
                    videoUrlField = CSJ2532_TTRewardVideoAd.findField(videoInfoObj, "g");
                    videoUrlField.setAccessible(true);
                }
                materialBean.videoUrl = (String) videoUrlField.get(videoInfoObj);
                if (endCardUrlField == null) {
                    endCardUrlField = CSJ2532_TTRewardVideoAd.findField(videoInfoObj, "h");
                    endCardUrlField.setAccessible(true);
                }
                materialBean.endCardUrl = (String) endCardUrlField.get(videoInfoObj);
            }
            // This is set last inside the try, so imageMode keeps the bean's default whenever any
            // earlier step throws. The splash extractor instead sets its mode before any
            // reflection.
            materialBean.imageMode = 15;
        } catch (Exception ex) {
        }

        return materialBean;
    }

    /**
     * Each cached Field starts null and is filled on the first successful lookup. A failed lookup
     * leaves it null, so the next call searches again.
     */
    private static Field adField;
    private static Field landingPageUrlField; //落地页
    private static Field titleField;
    private static Field descField;
    private static Field adIdField;
    private static Field iconHolderField;
    private static Field iconUrlField;
    private static Field downloadInfoField;
    private static Field downloadUrlField;
    private static Field appNameField;
    private static Field packageNameField;
    private static Field videoInfoField;
    private static Field imageUrlField;
    private static Field videoUrlField;
    private static Field endCardUrlField;

    /**
     * Returns the nearest declared field with that name along the class chain, excluding Object.
     * Returns null when none exists or obj is null.
     */
    public static Field findField(Object obj, String name) {
        try {
            for (Class<?> clazz = obj.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
                try {
                    return clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
