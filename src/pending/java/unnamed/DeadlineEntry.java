package unnamed;

import android.os.SystemClock;

/** Pairs a target with the time at which its deadline expires. */
public final class DeadlineEntry {
  public final ListenableFuture target;
  public final Clock2 callback;
  public final long expiryTime;

  public DeadlineEntry(final ListenableFuture target, final long time, final Clock2 callback) {
    this.target = target;
    this.callback = callback;
    this.expiryTime = SystemClock.elapsedRealtime() + time;
  }
}
