/*
 * Builds a MaterialBean for a reward video ad entirely by reflection. It follows private field c
 * and then field a to an inner object, whose field g holds a JSON record. The record's image,
 * icon, video, text, landing page, ad id, end card and app details are copied into the bean. Field
 * lookups are cached in static fields after the first one succeeds. Any failure is caught and the
 * partly filled bean is returned; imageMode 15 is set only after the record has been read.
 */
package com.android.ots.flavor.gdt.mapper;

import android.support.shadow.bean.MaterialBean;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardVideoMaterialMapper {

    /**
     * Each field is cached on first use and never reset, so later calls skip the lookup.
     */
    private static Field adField;
    private static Field wrapperField;
    private static Field contentField;
    //反射获取数据
    public static MaterialBean toMaterialBean(RewardVideoAD rewardVideoAD) {
        MaterialBean materialBean = new MaterialBean();

        try {
            if (adField == null) {
                adField = findField(rewardVideoAD, "c");
                adField.setAccessible(true);
            }
            Object object = adField.get(rewardVideoAD);
            if (wrapperField == null) {
                wrapperField = findField(object, "a");
                wrapperField.setAccessible(true);
            }
            object = wrapperField.get(object);
            if (contentField == null) {
                contentField = findField(object, "g");
                contentField.setAccessible(true);
            }

            // A failed cast or a null record throws at this point or just after, and the bean
            // comes back empty apart from its defaults.
            JSONObject content = (JSONObject) contentField.get(object);
            //将图片转化为json格式
            String image = content.optString("img");
            // optString returns empty text rather than null for a missing key. A missing img
            // therefore still produces [""].
            if (image != null) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(image);
                materialBean.imageUrl = jsonArray.toString();
            }
            String iconUrl = content.optString("img2");
            materialBean.videoUrl = content.optString("video");
            materialBean.iconUrl = iconUrl;
            materialBean.title = content.optString("txt");
            materialBean.desc = content.optString("desc");
            materialBean.landingPageUrl = content.optString("rl");
            materialBean.ad_id = content.optString("edid");
            materialBean.endCardUrl = content.optString("endcard");
            materialBean.imageMode = 15;
            // A missing ext object leaves the app name, package name and download URL unset.
            JSONObject extJson = content.optJSONObject("ext");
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
     * Walks from the instance's class up through its superclasses, stopping before Object, and
     * returns the first declared field with this name. Returns null if none matches or if the
     * instance is null; a null result makes the caller's setAccessible throw.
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
