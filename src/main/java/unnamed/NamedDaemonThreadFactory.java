/*
 * Creates threads that all carry the same name, the prefix with no counter added, and makes them
 * daemon threads only when the daemon flag is set.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {

    public final String prefix;
    public final boolean daemon;

    public NamedDaemonThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, prefix);
        thread.setDaemon(daemon);
        return thread;
    }
}
