/*
 * Callback contract for a rewarded video: a close event carries one boolean, and an error event
 * carries nothing.
 */
package com.cyralin.tujivideo.ad.interfaces;

public interface CallRewardVideoListener {
    void videoClose(boolean diamondExist);

    void error();
}
