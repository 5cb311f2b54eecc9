package android.support.shadow.base;

import android.support.shadow.AdvManifest;
import android.support.shadow.interfaces.AdvApiService;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;

/**
 * A thread that makes one call to the ad servers; subclasses do the call in run().
 */
public class BaseAdApiThread extends Thread {

    protected static AdvApiService sAdvApiService = AdvManifest.find(IAdvApiServiceSupplier.class).get();
}
