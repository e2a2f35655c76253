package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Asynchronous single-thread processing queue, holding up to 3 requests by default.
 * Processing stops once the instance is released.
 */
public abstract class ProcessingThread extends Thread implements Heartbeat {

    /** Context used for processing operations. */
    public final Context context;

    /** Instance lock. */
    public final ReentrantLock lock;

    /** Queue wait condition. */
    public final Condition notEmpty;

    /** Processing in this instance is stopped. */
    public volatile boolean stopped;

    /** Timestamp of <i>'stopped'</i> moment. */
    public volatile long stopTime;

    /** Instance has been started. */
    public boolean started;

    /** Optional idle timeout in milliseconds. {@code -1} by default; values not above zero mean no auto-stop on idle. */
    public long idleTimeoutMs;

    public ProcessingThread(Context context) {
        super();

        this.context = context;
        this.lock = new ReentrantLock();
        this.notEmpty = lock.newCondition();
        this.idleTimeoutMs = -1L;
        BitReader2.configureThread(this, 0, 1, null, getClass().getSimpleName());
    }

    /**
     * Adds element to the prepared queue. Queue contains up to {@link #getMaxQueueSize()} slots.
     *
     * @param request request to process.
     *
     * @return {@code true} if new request has been accepted to the queue.
     */
    public final boolean enqueue(Object request) {
        lock.lock();
        try {
            // After release or an idle stop, every request is rejected.
            if (stopped) {
                return false;
            }
            // enqueue, release and run each call createQueue, so it must return the same deque
            // every time.
            ArrayDeque<Object> queue = createQueue();
            // With the default size of 3, a fourth request is refused while three are waiting.
            // Requests already taken by the worker do not count.
            if (queue.size() >= getMaxQueueSize()) {
                return false;
            } else {
                queue.add(request);
                // Wakes the worker blocked in waitForItems.
                notEmpty.signal();
                return true;
            }
        } finally {
            lock.unlock();
        }
    }

    /** Returns queue capacity. No more items than this can wait. */
    public int getMaxQueueSize() {
        return 3;
    }

    /** Returns queue used by implementation to store requests in linear-manner. */
    public abstract ArrayDeque<Object> createQueue();

    /** Fired during startup process. */
    public abstract void onStart();

    /** Here you can terminate services used in {@link #onStart()} method. */
    public void onStop() {
    }

    /**
     * Processes a request taken from the queue.
     * By default recycles the result bitmap when it differs from the original one.
     */
    public void releaseItem(Object item) throws IOException {
        // Unless overridden, every queued item must be a BitmapResult. The original bitmap is
        // never recycled here, only a distinct result.
        BitmapResult resultItem = (BitmapResult) item;
        Bitmap bmp = resultItem.result;
        if (bmp != resultItem.original) {
            bmp.recycle();
        }
    }

    /**
     * Wait for next request.
     * Method stops when new request is added to the queue
     * or an instance is released while waiting.
     *
     * @return {@code true} if request is available.
     */
    public final boolean waitForItems(ArrayDeque<Object> queue) throws InterruptedException {
        lock.lock();
        try {
            boolean success;
            // awaitNanos returns the time left, so spurious wakeups do not extend the total idle
            // wait. For example, 5000 ms gives a budget of 5,000,000,000 ns.
            if (idleTimeoutMs > 0) {
                long timeoutNs = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMs);
                while (queue.isEmpty() && !stopped) {
                    // Once the budget runs out with the queue still empty, the thread stops itself
                    // like release does, but without an interrupt.
                    if (timeoutNs <= 0) {
                        stopped = true;
                        stopTime = System.currentTimeMillis();
                        createQueue().clear();
                        return false;
                    }
                    timeoutNs = notEmpty.awaitNanos(timeoutNs);
                }
            } else {
                while (queue.isEmpty() && !stopped) {
                    notEmpty.await();
                }
            }
            // Returns false once stopped, even if items were added in the meantime.
            success = !stopped;
            return success;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void release() {
        lock.lock();
        try {
            // stopped is set and the queue cleared under the lock, so enqueue cannot add work
            // after this point.
            stopped = true;
            stopTime = System.currentTimeMillis();
            createQueue().clear();
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
        // The interrupt comes after unlocking. It also ends waits and any interruptible work
        // happening outside the lock.
        interrupt();
    }

    @Override
    public final long getStoppedAt() {
        return stopTime;
    }

    @Override
    public final void run() {
        LogLevel errorLevel = LogLevel.ERROR;
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("jt5");
        LogLevel infoLevel = LogLevel.INFO;
        Throwable startTrace = new Throwable();
        if (logger.isLoggable(infoLevel)) {
            Logger2.INSTANCE.log(infoLevel, "[Processing] ['" + getName() + "'] Thread started", null, startTrace);
        }
        ArrayDeque<Object> queue = createQueue();
        try {
            onStart();

            // The inner loop drains the queue, polling under the lock but processing outside it,
            // so enqueue is not blocked while a request runs.
            while (!stopped && waitForItems(queue)) {
                while (!stopped) {
                    Object next;
                    lock.lock();
                    try {
                        next = queue.pollFirst();
                    } finally {
                        lock.unlock();
                    }
                    if (next == null) {
                        break;
                    }
                    try {
                        releaseItem(next);
                    } catch (Exception e) {
                        // A failing request is logged and the next one is processed; failures
                        // after stop are not logged.
                        if (!stopped) {
                            Logger2 requestLogger = Logger2.INSTANCE;
                            requestLogger.setTag("jt5");
                            if (requestLogger.isLoggable(errorLevel)) {
                                Logger2.INSTANCE.log(errorLevel, "[Processing] ['" + getName() + "'] Failed to process request", e, e);
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException ignored) {
            // Interrupted while waiting; stop quietly.
        } catch (Throwable e) {
            Logger2 failureLogger = Logger2.INSTANCE;
            failureLogger.setTag("jt5");
            if (failureLogger.isLoggable(errorLevel)) {
                Logger2.INSTANCE.log(errorLevel, "[Processing] ['" + getName() + "'] Thread failed", e, e);
            }
        }

        // Runs on every exit path, including an onStart failure. stopTime keeps the first stop
        // moment.
        lock.lock();
        try {
            if (!stopped) {
                stopped = true;
                stopTime = System.currentTimeMillis();
                createQueue().clear();
            }
            queue.clear();
        } finally {
            lock.unlock();
        }
        // Called once, after the lock is released.
        onStop();

        Logger2 stopLogger = Logger2.INSTANCE;
        Throwable stackTrace = LogHelper.tagAndTrace(stopLogger, "jt5");
        if (stopLogger.isLoggable(infoLevel)) {
            Logger2.INSTANCE.log(infoLevel, "[Processing] ['" + getName() + "'] Thread stopped", null, stackTrace);
        }
    }

    /** Starts the thread; may be called only once. */
    @Override
    public final void start() {
        if (!started) {
            started = true;
            super.start();
        } else {
            // A second call goes to Preconditions.illegalState instead of Thread.start.
            Preconditions.illegalState("ProcessingThread start() can only be called once.");
        }
    }
}
