/*
 * Builds a MaterialBean from an express ad entirely by reflection. It reads one inner object from
 * the ad, then gets the landing page, title, description, ad id, icon, download details and first
 * image from that object and the objects it points to. Every step runs in a fixed order inside one
 * try block, so the first lookup or read that fails stops the rest, and the bean keeps only the
 * values set before it. Found Field objects are cached in static fields for later calls.
 */
package android.support.shadow.utils;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class CSJ2532_TTNativeExpressAd {
    public static MaterialBean extract(TTNativeExpressAd nativeExpressAd) {
        MaterialBean materialBean = new MaterialBean();

        // Material is read from the SDK's internal fields via reflection
        try {
            // A cached Field is bound to the class it was found on. If a later ad's inner objects
            // have other classes, Field.get throws IllegalArgumentException and extraction stops
            // at that step.
            if (innerField == null) {
                innerField = CSJ2532_TTNativeExpressAd.findField(nativeExpressAd, "d");
                innerField.setAccessible(true);
            }
            Object adObj = innerField.get(nativeExpressAd);
            if (landingPageUrlField == null) {
                landingPageUrlField = CSJ2532_TTNativeExpressAd.findField(adObj, "c");
                landingPageUrlField.setAccessible(true);
            }
            materialBean.landingPageUrl = (String) landingPageUrlField.get(adObj);
            if (titleField == null) {
                titleField = CSJ2532_TTNativeExpressAd.findField(adObj, "h");
                titleField.setAccessible(true);
            }
            materialBean.title = (String) titleField.get(adObj);
            if (descField == null) {
                descField = CSJ2532_TTNativeExpressAd.findField(adObj, "i");
                descField.setAccessible(true);
            }
            materialBean.desc = (String) descField.get(adObj);
            if (adIdField == null) {
                adIdField = CSJ2532_TTNativeExpressAd.findField(adObj, "k");
                adIdField.setAccessible(true);
            }
            materialBean.ad_id = (String) adIdField.get(adObj);
            if (iconHolderField == null) {
                iconHolderField = CSJ2532_TTNativeExpressAd.findField(adObj, "b");
                iconHolderField.setAccessible(true);
            }
            // The icon URL sits one level deeper: the holder object is read first, and its field a
            // then gives the string.
            Object iconHolderObj = iconHolderField.get(adObj);
            if (iconUrlField == null) {
                iconUrlField = CSJ2532_TTNativeExpressAd.findField(iconHolderObj, "a");
                iconUrlField.setAccessible(true);
            }
            materialBean.iconUrl = (String) iconUrlField.get(iconHolderObj);
            if (downloadInfoField == null) {
                downloadInfoField = CSJ2532_TTNativeExpressAd.findField(adObj, "l");
                downloadInfoField.setAccessible(true);
            }
            Object downloadInfoObj = downloadInfoField.get(adObj);
            if (downloadUrlField == null) {
                downloadUrlField = CSJ2532_TTNativeExpressAd.findField(downloadInfoObj, "a");
                downloadUrlField.setAccessible(true);
            }
            materialBean.downloadUrl = (String) downloadUrlField.get(downloadInfoObj);
            if (appNameField == null) {
                appNameField = CSJ2532_TTNativeExpressAd.findField(downloadInfoObj, "b");
                appNameField.setAccessible(true);
            }
            materialBean.appName = (String) appNameField.get(downloadInfoObj);
            if (packageNameField == null) {
                packageNameField = CSJ2532_TTNativeExpressAd.findField(downloadInfoObj, "c");
                packageNameField.setAccessible(true);
            }
            materialBean.packageName = (String) packageNameField.get(downloadInfoObj);
            if (imageListField == null) {
                imageListField = CSJ2532_TTNativeExpressAd.findField(adObj, "d");
                imageListField.setAccessible(true);
            }
            // Only the first list element is used. It is wrapped as a one-element JSON array
            // string such as ["u"], so imageUrl has the same form the feed-ad extractor writes. A
            // null or empty list leaves it unset.
            List<Object> imageList = (List) imageListField.get(adObj);
            if (imageList != null && !imageList.isEmpty()) {
                Object imageObj = imageList.get(0);
                if (imageUrlField == null) {
                    imageUrlField = CSJ2532_TTNativeExpressAd.findField(imageObj, "a");
                    imageUrlField.setAccessible(true);
                }
                String url = (String) imageUrlField.get(imageObj);
                JSONArray array = new JSONArray();
                array.put(url);
                materialBean.imageUrl = array.toString();
            }
        } catch (Exception ex) {
        }

        return materialBean;
    }

    /**
     * Each cached lookup stays null until its first successful find and is then reused by every
     * later call.
     */
    private static Field innerField;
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
    private static Field imageListField;
    private static Field imageUrlField;

    /**
     * Searches declared fields of the class and then each superclass, nearest first, excluding
     * Object. Returns null when nothing matches or obj is null.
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
