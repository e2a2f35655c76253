package unnamed;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * State of one Scrypted replay run for ReplayDataSource: duration ms of recording from start
 * (epoch ms). The frames WrappedDelegate receives are muxed by frameFactory into MPEG-TS chunks
 * (PAT/PMT first, then one H.264 access unit each at a 90 kHz PTS) and queued for readScrypted;
 * finish() ends the queue with ReplayDataSource.EMPTY_SCRYPTED_EOS_MARKER.
 */
public final class ReplayRange {
    public final ReplayDataSource source;
    public final long start;
    public final long duration;
    /** Muxed chunks for the reader; bounded, so a fast producer waits in 200 ms slices. */
    public final LinkedBlockingQueue chunks = new LinkedBlockingQueue(64);
    public final TsMuxer frameFactory = new TsMuxer(27, 0, false);
    /** First failure of the run, thrown by the reader. */
    public volatile IOException error;
    /** Time of the last queued chunk (ms), 0 until data arrives. */
    public volatile long lastDataTimeMs;
    public volatile Thread thread;
    public volatile boolean finished;
    /** Timestamp (ms) of the first key frame, -1 until it arrives. */
    public long startTimestamp = -1L;
    public boolean started;
    public int frameCount;
    /** PTS (90 kHz) of the last queued frame. */
    public long lastTimestamp;

    public ReplayRange(ReplayDataSource source, long start, long duration) {
        this.source = source;
        this.start = start;
        this.duration = duration;
    }

    /** Queues one chunk, waiting while the queue is full until it fits or the run ends. */
    public final void enqueue(byte[] chunk) {
        this.lastDataTimeMs = System.currentTimeMillis();
        try {
            while (!this.finished && !this.chunks.offer(chunk, 200L, TimeUnit.MILLISECONDS)) {
                this.lastDataTimeMs = System.currentTimeMillis();
            }
        } catch (InterruptedException e) {
            this.finished = true;
        }
    }

    /** Ends the run normally: nothing more is queued and the reader gets the end marker. */
    public final void finish() {
        this.finished = true;
        this.chunks.offer(ReplayDataSource.EMPTY_SCRYPTED_EOS_MARKER);
    }

    /** Ends the run from the reader's side: interrupts the runner and drops queued chunks. */
    public final void stop() {
        this.finished = true;
        Thread thread = this.thread;
        if (thread != null) {
            thread.interrupt();
            this.thread = null;
        }
        this.chunks.clear();
    }
}
