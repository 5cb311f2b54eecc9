/*
 * Listener with one callback, called on an ad click with no arguments.
 */
package android.support.shadow.interfaces;

public interface IGDTAdListener {
    public void onAdClicked();
}
