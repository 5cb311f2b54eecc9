package android.support.shadow;

import android.support.shadow.impl.AdvApiServiceSupplier;
import android.support.shadow.impl.CommonParams;
import android.support.shadow.impl.TaskQueueSupplier;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.interfaces.ICommonParams;
import android.support.shadow.interfaces.ITaskQueueSupplier;

/**
 * Hands out the one implementation of each service interface of the ad layer.
 */
public class AdvManifest {

    private static final IAdvApiServiceSupplier sAdvApiServiceSupplier = new AdvApiServiceSupplier();
    private static final ITaskQueueSupplier sTaskQueueSupplier = new TaskQueueSupplier();
    private static final ICommonParams sCommonParams = new CommonParams();

    /**
     * Returns the implementation of clazz, or null for an interface that has none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> clazz) {
        if (clazz == IAdvApiServiceSupplier.class) {
            return (T) sAdvApiServiceSupplier;
        } else if (clazz == ITaskQueueSupplier.class) {
            return (T) sTaskQueueSupplier;
        } else if (clazz == ICommonParams.class) {
            return (T) sCommonParams;
        }
        return null;
    }
}
