/*
 * Supplies the AdvApiService through which the ad HTTP endpoints are called.
 */
package android.support.shadow.interfaces;

public interface IAdvApiServiceSupplier {
    public AdvApiService get();
}
