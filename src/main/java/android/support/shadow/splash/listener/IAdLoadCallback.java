/*
 * Single-method callback reporting that an ad load failed.
 */
package android.support.shadow.splash.listener;

public interface IAdLoadCallback {
    void onAdFail();
}
