/*
 * A Runnable that also gives a name and a Priority for queueing.
 */
package android.support.shadow.interfaces;

public interface ITask extends Runnable {
    String name();
    
    Priority priority();
}
