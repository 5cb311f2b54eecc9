/*
 * Loads a URL into an ImageView through GlideApp with a placeholder and an error image.
 */
package com.cyralin.tujivideo.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载
 */
public class GlideUtils {

    /**
     * @param placeholder 加载中显示的图
     * @param error       加载失败（或地址为空）显示的图
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        // Returns without loading when either the context or the target view is missing.
        if (context == null || imageView == null) return;
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .fallback(error);
        GlideApp.with(context).load(url).apply(options).into(imageView);
    }
}
