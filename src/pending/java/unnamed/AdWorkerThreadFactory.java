package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates worker threads with sequentially numbered names, starting from 1.
 */
public final class AdWorkerThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final int priority;

    public AdWorkerThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        int andIncrement = this.threadCounter.getAndIncrement();
        // The buffer capacity covers the 26-character name prefix plus the digits of the number;
        // for example, the tenth thread needs 28 characters.
        StringBuilder sb = new StringBuilder(String.valueOf(andIncrement).length() + 26);
        String name = Util.appendWithInt(andIncrement, "AdWorker(WebViewStartup) #", sb);
        // The factory itself is handed to TaskThread, which is how the thread can reach the stored
        // priority.
        return new TaskThread(this, runnable, name, runnable);
    }
}
