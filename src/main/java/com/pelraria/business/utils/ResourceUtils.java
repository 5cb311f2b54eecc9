package com.pelraria.business.utils;

import com.pelraria.business.AppContext;

/**
 * Resource lookups through the app context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }
}
