/*
 * Callbacks for a dialog's OK and close buttons; the OK callback also receives an
 * AdLocationInfoHolder and an isBottom flag.
 */
package android.support.shadow.rewardvideo.listener;

import android.support.shadow.model.AdLocationInfoHolder;

public interface DialogTailClickListener {
    void onClickOkButton(AdLocationInfoHolder adLocationInfoHolder, boolean isBottom);

    void onClickCLoseButton();
}
