/*
 * Hands out one TaskQueue shared by every supplier instance, created on the first get() call.
 */
package android.support.shadow.impl;

import android.support.shadow.interfaces.ITaskQueue;
import android.support.shadow.interfaces.ITaskQueueSupplier;

public class TaskQueueSupplier implements ITaskQueueSupplier {

    private static ITaskQueue taskQueue;

    @Override
    public ITaskQueue get() {
        if (taskQueue == null) {
            // Rechecked under the lock so that concurrent first calls on the same supplier build a
            // single queue.
            synchronized (this) {
                if (taskQueue == null) {
                    taskQueue = new TaskQueue();
                }
            }
        }

        return taskQueue;
    }
}
