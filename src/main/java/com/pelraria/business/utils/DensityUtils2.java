package com.pelraria.business.utils;

import com.pelraria.business.AppContext;

/**
 * dp to pixel conversion with the app's display density.
 */
public class DensityUtils2 {

    public static int dp2px(int dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
