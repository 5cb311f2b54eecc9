/*
 * Lets an object take a TouchInterceptor that will be handed its touch events.
 */
package android.support.shadow.interfaces;

public interface TouchInterceptorSetter {
    void setTouchInterceptor(TouchInterceptor mTouchInterceptor);
}
