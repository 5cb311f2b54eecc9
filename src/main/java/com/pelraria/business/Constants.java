package com.pelraria.business;

/**
 * Fixed values of the business library.
 */
public class Constants {

    /** Reward-video style configuration (StyleHelper). */
    public static final String STYLE_INIT_URL = ApiUrls.HOST + "/style/init";
}
