package unnamed;

/** Runs start-up work on its own named thread, so the main thread is not held up. */
public final class BackgroundRunner {
    private BackgroundRunner() {
    }

    public static Thread runInThread(String name, Runnable work) {
        Thread thread = new Thread(work, name);
        thread.start();
        return thread;
    }
}
