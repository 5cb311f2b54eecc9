package com.pelraria.lib.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads ad pictures into ImageViews with Glide.
 */
public class ImageLoader {

    /**
     * An icon: cropped to fill the view.
     */
    public static void loadIcon(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /**
     * An icon cropped to fill the view, with corners rounded by the given radius (pixels).
     */
    public static void loadIcon(Context context, ImageView imageView, String url, int radius) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.centerCropTransform().transform(new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * A picture shown whole as the view's scale type places it.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
