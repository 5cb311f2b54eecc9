/*
 * Builds a MaterialBean from a feed ad in two stages. Title, description, image mode, image URLs
 * and icon URL come from the ad's public getters. The landing page, ad id and download details are
 * then read from private fields by reflection. Field objects are looked up once and kept in static
 * fields, which assumes later ads have the same runtime classes. Any reflection failure is
 * swallowed, and the bean comes back with whatever was set before it.
 */
package android.support.shadow.utils;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

/**
 * 信息流普通广告
 */
public class CSJ2532_TTFeedAd {
    public static MaterialBean extract(TTNativeAd ttFeedAd) {
        MaterialBean materialBean = new MaterialBean();
        materialBean.imageMode = ttFeedAd.getImageMode();
        materialBean.title = ttFeedAd.getTitle();
        materialBean.desc = ttFeedAd.getDescription();

        List<TTImage> list = ttFeedAd.getImageList();
        // Image URLs are stored as one JSON array string in list order, so two images give a value
        // like ["u1","u2"]. A null or empty list leaves imageUrl unset.
        if (list != null && !list.isEmpty()) {
            JSONArray array = new JSONArray();
            for (TTImage ttImage : list) {
                String url = ttImage.getImageUrl();
                array.put(url);
            }
            materialBean.imageUrl = array.toString();
        }
        TTImage icon = ttFeedAd.getIcon();
        if (icon != null) {
            materialBean.iconUrl = icon.getImageUrl();
        }

        // The remaining material is only reachable through the SDK's internal fields
        try {
            // A lookup runs only while its cached field is null. If findField finds nothing, it
            // returns null and setAccessible then throws. The catch below ends extraction, and the
            // next call tries the lookup again.
            if (adField == null) {
                adField = CSJ2532_TTFeedAd.findField(ttFeedAd, "c");
                adField.setAccessible(true);
            }
            Object adObj = adField.get(ttFeedAd);
            if (landingPageUrlField == null) {
                landingPageUrlField = CSJ2532_TTFeedAd.findField(adObj, "c");
                landingPageUrlField.setAccessible(true);
            }
            materialBean.landingPageUrl = (String) landingPageUrlField.get(adObj);
            if (adIdField == null) {
                adIdField = CSJ2532_TTFeedAd.findField(adObj, "k");
                adIdField.setAccessible(true);
            }
            materialBean.ad_id = (String) adIdField.get(adObj);
            if (downloadInfoField == null) {
                downloadInfoField = CSJ2532_TTFeedAd.findField(adObj, "l");
                downloadInfoField.setAccessible(true);
            }
            Object downloadInfoObj = downloadInfoField.get(adObj);
            // Download values are read only when this inner object exists, so an ad without one
            // keeps a null download URL, app name and package name.
            if (downloadInfoObj != null) {
                if (downloadUrlField == null) {
                    downloadUrlField = CSJ2532_TTFeedAd.findField(downloadInfoObj, "a");
                    downloadUrlField.setAccessible(true);
                }
                materialBean.downloadUrl = (String) downloadUrlField.get(downloadInfoObj);
                if (appNameField == null) {
                    appNameField = CSJ2532_TTFeedAd.findField(downloadInfoObj, "b");
                    appNameField.setAccessible(true);
                }
                materialBean.appName = (String) appNameField.get(downloadInfoObj);
                if (packageNameField == null) {
                    packageNameField = CSJ2532_TTFeedAd.findField(downloadInfoObj, "c");
                    packageNameField.setAccessible(true);
                }
                materialBean.packageName = (String) packageNameField.get(downloadInfoObj);
            }
        } catch (Exception ex) {
        }

        return materialBean;
    }

    private static Field adField;
    private static Field landingPageUrlField; //落地页
    private static Field adIdField;
    private static Field downloadInfoField;
    private static Field downloadUrlField;
    private static Field appNameField;
    private static Field packageNameField;

    /**
     * Walks from the object's own class up through its superclasses, stopping before Object, and
     * returns the first declared field with that name. A field in a subclass therefore hides one
     * of the same name higher up. Returns null when no class declares the name, or when obj is
     * null, because the resulting exception is swallowed.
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
