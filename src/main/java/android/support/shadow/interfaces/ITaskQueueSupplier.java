/*
 * Supplies the ITaskQueue that tasks are enqueued on.
 */
package android.support.shadow.interfaces;

public interface ITaskQueueSupplier {
    ITaskQueue get();
}
