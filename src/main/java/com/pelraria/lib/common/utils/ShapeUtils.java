package com.pelraria.lib.common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain shape backgrounds made in code.
 */
public class ShapeUtils {

    /**
     * A filled rectangle of the colour with corners of the given radius (pixels).
     */
    public static Drawable createShapeDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
