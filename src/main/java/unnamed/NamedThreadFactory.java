/*
 * Creates threads from the platform default factory, wrapping each task and naming threads with a
 * prefix and a running number.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {

	public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();

	/**
	 * getAndIncrement gives concurrent callers distinct numbers, starting at 0.
	 */
	public final AtomicLong threadCount = new AtomicLong();

	public final String namePrefix;

	public final byte priority;

	public final StrictMode.ThreadPolicy threadPolicy;

	public NamedThreadFactory(String name, int priority, StrictMode.ThreadPolicy policy) {
		this.namePrefix = name;
		this.priority = (byte) priority;
		this.threadPolicy = policy;
	}

	@Override
	public final Thread newThread(Runnable r) {
		Thread thread = DEFAULT_FACTORY.newThread(new DispatchRunnable3(this, r, (byte) 2));
		Locale locale = Locale.ROOT;
		long index = this.threadCount.getAndIncrement();
		// With prefix "Decoder" the first two threads are named "Decoder Thread #0" and "Decoder
		// Thread #1".
		thread.setName(this.namePrefix + " Thread #" + index);
		return thread;
	}

}
