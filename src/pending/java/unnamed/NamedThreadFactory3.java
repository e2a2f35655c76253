/*
 * ThreadFactory that has a delegate build each thread, then renames it to namePrefix followed by
 * the next value of an AtomicCounter. The counter is passed in, so several factories can share it.
 * The value goes through StringUtils.padStart with width 2 and fill '0'.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory3 implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String namePrefix;
    public final AtomicCounter counter;

    public NamedThreadFactory3(ThreadFactory factory, String str, AtomicCounter atomicInt) {
        this.delegate = factory;
        this.namePrefix = str;
        this.counter = atomicInt;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.delegate.newThread(runnable);
        // Fails with NullPointerException if the delegate returns null.
        newThread.getClass();
        StringBuilder sb = new StringBuilder();
        // The counter is incremented before it is read, so the first thread gets the value after
        // the first increment.
        String valueOf = String.valueOf(AtomicCounter.updater.incrementAndGet(this.counter));
        String suffix = StringUtils.padStart(valueOf, 2, '0');
        String str = this.namePrefix;

        sb.append(str);
        sb.append(suffix);
        newThread.setName(sb.toString());
        return newThread;
    }
}
