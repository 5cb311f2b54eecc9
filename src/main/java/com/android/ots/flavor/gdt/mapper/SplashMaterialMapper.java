/*
 * Builds a MaterialBean for a splash ad by reflection. Private fields a, a and g lead from the
 * SplashAD to an inner data object. That object's fields c, b, d, e, h and n are read as strings
 * into the description, title, image URL, icon URL, landing page and ad id, in that order. Each
 * Field is cached in a static field after its first lookup. Any exception stops the copying, and
 * the bean is returned as filled so far.
 */
package com.android.ots.flavor.gdt.mapper;

import android.support.shadow.bean.MaterialBean;

import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Field;

public class SplashMaterialMapper {

    private static Field adField;
    private static Field wrapperField;
    private static Field dataField;

    // 反射获取开屏广告的数据
    private static Field titleField;
    private static Field descField;
    private static Field imageUrlField;
    private static Field iconUrlField;
    private static Field landingPageField;
    private static Field adIdField;


    public static MaterialBean toMaterialBean(SplashAD splashAD) {
        MaterialBean materialBean = new MaterialBean();
        try {
            // Set before any reflection, so the image mode survives even when every later step
            // fails.
            materialBean.imageMode = 16;
            if (adField == null) {
                // The name a is looked up on two different classes, first on the SplashAD and then
                // on the object it holds. Each lookup keeps its own cache.
                adField = findField(splashAD, "a");
                adField.setAccessible(true);
            }
            Object object = adField.get(splashAD);
            if (wrapperField == null) {
                wrapperField = findField(object, "a");
                wrapperField.setAccessible(true);
            }
            object = wrapperField.get(object);
            if (dataField == null) {
                dataField = findField(object, "g");
                dataField.setAccessible(true);
            }
            object = dataField.get(object);


            if (descField == null) {
                descField = findField(object, "c");
                descField.setAccessible(true);
            }
            // A field holding something other than a String makes this cast throw, which ends
            // extraction here, before the title.
            materialBean.desc = (String) descField.get(object);

            if (titleField == null) {
                titleField = findField(object, "b");
                titleField.setAccessible(true);
            }
            materialBean.title = (String) titleField.get(object);


            if (imageUrlField == null) {
                imageUrlField = findField(object, "d");
                imageUrlField.setAccessible(true);
            }
            // Unlike in the native and reward video mappers, imageUrl is copied as a plain string
            // and not wrapped in a JSON array.
            materialBean.imageUrl = (String) imageUrlField.get(object);

            if (iconUrlField == null) {
                iconUrlField = findField(object, "e");
                iconUrlField.setAccessible(true);
            }
            materialBean.iconUrl = (String) iconUrlField.get(object);

            if (landingPageField == null) {
                landingPageField = findField(object, "h");
                landingPageField.setAccessible(true);
            }
            materialBean.landingPageUrl = (String) landingPageField.get(object);

            if (adIdField == null) {
                adIdField = findField(object, "n");
                adIdField.setAccessible(true);
            }
            materialBean.ad_id = (String) adIdField.get(object);
        } catch (Exception e) {

        }

        return materialBean;
    }


    /**
     * Walks up from the instance's class, stopping before Object, and returns the first declared
     * field with this name. Returns null if none matches or if the instance is null.
     */
    public static Field findField(Object instance, String name) {
        Field field = null;
        try {
            Class clazz = instance.getClass();
            while (clazz != Object.class) {
                try {
                    field = clazz.getDeclaredField(name);
                    return field;
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return field;
    }
}
