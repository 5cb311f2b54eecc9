/*
 * Builds a MaterialBean from a splash ad by reflection. It sets a fixed image mode and reads an
 * inner object from the ad. It then reads the landing page, title, description, ad id, the first
 * image URL and, when present, the download details. Reads run in order inside one try block, so a
 * failure stops the remaining steps but keeps what was already set. Field objects are cached
 * statically after their first successful lookup.
 */
package android.support.shadow.utils;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CSJ2532_TTSplashAd {
    public static MaterialBean extract(TTSplashAd splashAd) {
        MaterialBean materialBean = new MaterialBean();

        // Material is read from the SDK's internal fields via reflection
        try {
            // Assigned before any reflection, so every returned splash bean carries this mode even
            // when all later reads fail.
            materialBean.imageMode = 16;

            if (adField == null) {
                adField = CSJ2532_TTSplashAd.findField(splashAd, "c");
                adField.setAccessible(true);
            }
            Object adObj = adField.get(splashAd);
            if (landingPageUrlField == null) {
                landingPageUrlField = CSJ2532_TTSplashAd.findField(adObj, "c");
                landingPageUrlField.setAccessible(true);
            }
            materialBean.landingPageUrl = (String) landingPageUrlField.get(adObj);
            if (titleField == null) {
                titleField = CSJ2532_TTSplashAd.findField(adObj, "h");
                titleField.setAccessible(true);
            }
            materialBean.title = (String) titleField.get(adObj);
            if (descField == null) {
                descField = CSJ2532_TTSplashAd.findField(adObj, "i");
                descField.setAccessible(true);
            }
            materialBean.desc = (String) descField.get(adObj);
            if (adIdField == null) {
                adIdField = CSJ2532_TTSplashAd.findField(adObj, "k");
                adIdField.setAccessible(true);
            }
            materialBean.ad_id = (String) adIdField.get(adObj);
            if (imageListField == null) {
                imageListField = CSJ2532_TTSplashAd.findField(adObj, "d");
                imageListField.setAccessible(true);
            }
            // The value is cast to ArrayList, so any other List implementation throws
            // ClassCastException and ends extraction before the download details.
            ArrayList imageList = (ArrayList) imageListField.get(adObj);
            if (imageList != null && imageList.size() > 0) {
                Object imageObj = imageList.get(0);
                if (imageUrlField == null) {
                    imageUrlField = CSJ2532_TTSplashAd.findField(imageObj, "a");
                    imageUrlField.setAccessible(true);
                }
                // The first image URL is stored as a plain string, not wrapped in a JSON array as
                // the express-ad extractor does.
                materialBean.imageUrl = (String) imageUrlField.get(imageObj);
            }

            if (downloadInfoField == null) {
                downloadInfoField = CSJ2532_TTSplashAd.findField(adObj, "l");
                downloadInfoField.setAccessible(true);
            }
            Object downloadInfoObj = downloadInfoField.get(adObj);
            // A null download object is skipped, leaving downloadUrl, appName and packageName
            // null.
            if (downloadInfoObj != null) {
                if (downloadUrlField == null) {
                    downloadUrlField = CSJ2532_TTSplashAd.findField(downloadInfoObj, "a");
                    downloadUrlField.setAccessible(true);
                }
                materialBean.downloadUrl = (String) downloadUrlField.get(downloadInfoObj);
                if (appNameField == null) {
                    appNameField = CSJ2532_TTSplashAd.findField(downloadInfoObj, "b");
                    appNameField.setAccessible(true);
                }
                materialBean.appName = (String) appNameField.get(downloadInfoObj);
                if (packageNameField == null) {
                    packageNameField = CSJ2532_TTSplashAd.findField(downloadInfoObj, "c");
                    packageNameField.setAccessible(true);
                }
                materialBean.packageName = (String) packageNameField.get(downloadInfoObj);
            }
        } catch (Exception ex) {
        }

        return materialBean;
    }

    /**
     * These static caches are shared by all calls, and each is set once on its first successful
     * lookup.
     */
    private static Field adField;
    private static Field landingPageUrlField; //落地页
    private static Field titleField;
    private static Field descField;
    private static Field adIdField;
    private static Field imageListField;
    private static Field imageUrlField;
    private static Field downloadInfoField;
    private static Field downloadUrlField;
    private static Field appNameField;
    private static Field packageNameField;

    /**
     * Searches the declared fields of obj's class and then each superclass, up to but not
     * including Object. Returns null if none matches, and also when obj is null, because the
     * resulting exception is swallowed.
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
