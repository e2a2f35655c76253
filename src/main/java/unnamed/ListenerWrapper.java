/*
 * Pairs a camera recorder controller with the scheduled executor it should be called on, as a
 * small immutable value. Two wrappers are equal only when they hold the very same controller
 * instance and executors that are equal.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ListenerWrapper {
  public final CameraRecorderController listener;
  public final ScheduledExecutorService executor;

  public ListenerWrapper(CameraRecorderController listener, ScheduledExecutorService executor) {

    this.listener = listener;
    this.executor = executor;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (!(other instanceof ListenerWrapper)) {
        return false;
      } else {
        ListenerWrapper that = (ListenerWrapper)other;
        // The listener is compared by reference, not equals(). The executor is compared with
        // equals(), so two wrappers around one controller but distinct executors stay different.
        if (this.listener != that.listener) {
          return false;
        } else if (!this.executor.equals(that.executor)) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Both fields are dereferenced here, so a wrapper built with a null listener or executor
    // throws when hashed.
    return this.listener.hashCode() * 31 + this.executor.hashCode();
  }

  @Override
  public String toString() {
    return "ListenerWrapper(listener=" + this.listener + ", executor=" + this.executor + ")";
  }
}
