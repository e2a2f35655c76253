/*
 * Lifecycle stages declared from DESTROYED up to RESUMED, so ordinal order follows that sequence.
 */
package unnamed;

public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    private LifecycleState() {
    }
}
