/*
 * Wraps java.util.Timer so that scheduling after cancellation is silently skipped instead of
 * throwing. Every schedule and scheduleAtFixedRate overload, and cancel, is synchronized on the
 * timer and checks the cancelled flag first. A schedule call racing with cancel therefore either
 * reaches the base timer before the flag is set or returns without doing anything.
 */
package unnamed;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class CancellableTimer extends Timer {
	public CancellableTimer(String name, boolean isDaemon) {
		super(name, isDaemon);
	}

	@Override
	public final synchronized void schedule(TimerTask task, Date when) {
		if (cancelled) return;
		super.schedule(task, when);
	}

	@Override
	public final synchronized void schedule(TimerTask task, long delay, long period) {
		if (cancelled) return;
		super.schedule(task, delay, period);
	}

	@Override
	public final synchronized void schedule(TimerTask task, long delay) {
		if (cancelled) return;
		super.schedule(task, delay);
	}

	@Override
	public final synchronized void schedule(TimerTask task, Date firstTime, long period) {
		if (cancelled) return;
		super.schedule(task, firstTime, period);
	}

	@Override
	public final synchronized void scheduleAtFixedRate(TimerTask task, long delay, long period) {
		if (cancelled) return;
		super.scheduleAtFixedRate(task, delay, period);
	}

	@Override
	public final synchronized void scheduleAtFixedRate(TimerTask task, Date firstTime, long period) {
		if (cancelled) return;
		super.scheduleAtFixedRate(task, firstTime, period);
	}

	@Override
	public final synchronized void cancel() {
		// Repeated calls return here, so super.cancel() runs at most once through this method.
		if (cancelled) return;
		cancelled = true;
		super.cancel();
	}

	/**
	 * Volatile so readers outside the synchronized methods see the value that cancel sets.
	 */
	public volatile boolean cancelled = false;
}
