/*
 * Defaults report not finished and position -1 for implementers tracking neither.
 */
package unnamed;

public interface OptionalState {

    default boolean isFinished() {
        return false;
    }

    default int getPosition() {
        return -1;
    }
}
