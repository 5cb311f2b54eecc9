/*
 * Listener with two callbacks, one when an ad is shown and one when clicked.
 */
package android.support.shadow.interfaces;

public interface SSInteractionListener {
    void onAdShow();
    
    void onAdClicked();
}
