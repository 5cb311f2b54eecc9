package android.support.shadow.interfaces;

/**
 * How urgent an ITask is, most urgent first.
 */
public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
