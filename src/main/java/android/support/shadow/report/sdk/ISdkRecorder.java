/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package android.support.shadow.report.sdk;

public interface ISdkRecorder {
}
