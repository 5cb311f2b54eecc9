/*
 * Accepts ITask instances; when and on which thread they run is up to the implementation.
 */
package android.support.shadow.interfaces;

public interface ITaskQueue {
    void enqueue(ITask p0);
}
