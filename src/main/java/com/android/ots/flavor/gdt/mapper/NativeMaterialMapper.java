/*
 * Builds a MaterialBean from a native ad in two ways. Public getters supply the title,
 * description, image mode, images and icon. Reflection then follows private fields of the SDK
 * objects to a JSON record that holds the landing page, the ad id and the app download details.
 * Each Field is cached in a static field after its first lookup and reused for every later ad. Any
 * reflection failure is caught silently, so the bean keeps whatever was set before the failure.
 */
package com.android.ots.flavor.gdt.mapper;

import android.support.shadow.bean.MaterialBean;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//反射获取数据
public class NativeMaterialMapper {

    /**
     * Each field is looked up on the concrete class of the first instance that reaches that step,
     * and is never reset.
     */
    private static Field adField;
    private static Field wrapperField;
    private static Field jsonField;
    private static Field fallbackJsonField;

    public static MaterialBean toMaterialBean(NativeUnifiedADData nativeUnifiedADData) {
        MaterialBean materialBean = new MaterialBean();

        materialBean.title = nativeUnifiedADData.getTitle();
        materialBean.desc = nativeUnifiedADData.getDesc();
        materialBean.imageMode = toImageMode(nativeUnifiedADData.getAdPatternType());

        //将多张图片转化为json格式
        List<String> imgList = new ArrayList<>();
        // A single image URL takes priority. The image list, which may be null, is used only when
        // that URL is empty.
        String image = nativeUnifiedADData.getImgUrl();
        if (!TextUtils.isEmpty(image)) {
            imgList.add(image);
        } else {
            imgList = nativeUnifiedADData.getImgList();
        }

        // Images are stored as a JSON array string, e.g. one URL u gives ["u"]. With no images,
        // imageUrl is left unset.
        if (imgList != null && !imgList.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (String path : imgList) {
                jsonArray.put(path);
            }
            materialBean.imageUrl = jsonArray.toString();
        }

        materialBean.iconUrl = nativeUnifiedADData.getIconUrl();
        // 通过反射获取部分数据
        try {
            if (adField == null) {
                // findField returns null when nothing matches. setAccessible then throws, and the
                // outer catch absorbs it.
                adField = findField(nativeUnifiedADData, "a");

                adField.setAccessible(true);
            }
            Object object = adField.get(nativeUnifiedADData);

            if (wrapperField == null) {
                wrapperField = findField(object, "c");
                wrapperField.setAccessible(true);
            }

            Object adData = wrapperField.get(object);
            JSONObject dataJson;
            // Field Q is tried first. Any exception there, including a failed cast or a null
            // record, falls back to field R. If R also fails, the outer catch skips the ad id and
            // app fields.
            try {

                if (jsonField == null) {
                    jsonField = findField(adData, "Q");
                    jsonField.setAccessible(true);
                }
                dataJson = (JSONObject) jsonField.get(adData);
                materialBean.landingPageUrl = dataJson.optString("rl");
            } catch (Exception e) {

                if (fallbackJsonField == null) {
                    fallbackJsonField = findField(adData, "R");
                    fallbackJsonField.setAccessible(true);
                }
                dataJson = (JSONObject) fallbackJsonField.get(adData);
                materialBean.landingPageUrl = dataJson.optString("rl");
            }
//返回广告的唯一标识
            materialBean.ad_id = dataJson.optString("edid");
            // A missing ext object leaves the app name, package name and download URL unset.
            JSONObject extJson = dataJson.optJSONObject("ext");
            if (extJson != null) {
                materialBean.appName = extJson.optString("appname");
                materialBean.packageName = extJson.optString("packagename");
                materialBean.downloadUrl = extJson.optString("pkgurl");
            }
        } catch (Exception e) {
        }

        return materialBean;
    }

    /**
     * Searches the class and then each superclass, stopping before Object, for a declared field of
     * that name, so inherited private fields are found. Returns null when nothing matches or when
     * the instance is null.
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


    //根据广告类型，设置不同的显示类型。
    private static final int toImageMode(int gdtImageMode) {
        switch (gdtImageMode) {
            case 2:
                return 5;

            case 3:
                return 4;

            case 1:
            case 4:
                return 3;

            default:
                return -1;
        }
    }
}
