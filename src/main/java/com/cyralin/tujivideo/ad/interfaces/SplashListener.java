/*
 * One-method callback: the implementer receives onGotoMainActivity, which has no arguments and no
 * return value.
 */
package com.cyralin.tujivideo.ad.interfaces;

public interface SplashListener {
    void onGotoMainActivity();
}
