/*
 * Lifecycle hooks a splash component receives from its host screen.
 */
package android.support.shadow.splash.listener;

public interface ISplash {
    void onResume();
    void onPause() ;
    void onStop();
    void onCreate();
    void onDestroy();
}
