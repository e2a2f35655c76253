package unnamed;

/**
 * The thread of a widget camera's StreamMonitor: runs the monitor and, when it ends, clears the
 * monitor's thread slot (under threadLock) so a new thread may be started.
 */
public final class MonitorThread extends Thread {
    public final StreamMonitor monitor;

    public MonitorThread(Runnable task, StreamMonitor monitor) {
        super(task);
        this.monitor = monitor;
    }

    @Override
    public void run() {
        try {
            super.run();
        } finally {
            synchronized (monitor.threadLock) {
                if (monitor.thread == this) {
                    monitor.thread = null;
                }
            }
        }
    }
}
