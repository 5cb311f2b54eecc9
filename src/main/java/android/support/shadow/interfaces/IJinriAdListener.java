/*
 * Listener for ad show and click events; both click callbacks receive a View.
 */
package android.support.shadow.interfaces;

import android.view.View;

public interface IJinriAdListener {
    public void onAdClicked(final View p0);

    public void onAdShow();

    public void onAdCreativeClick(final View p0);
}
