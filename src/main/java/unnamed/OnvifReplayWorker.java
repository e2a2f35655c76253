package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of one ONVIF replay run for ReplayDataSource: BackgroundTask3 kind 13 plays the recording
 * from startTimeMs over RTSP and queues the muxed chunks (ActionHandler kind 26), ending with
 * ReplayDataSource.EMPTY_EOS_MARKER; readOnvif takes them from chunks, closeOnvif stops it.
 */
public final class OnvifReplayWorker {
    public final ReplayDataSource source;
    public final long startTimeMs;
    /** Muxed chunks for the reader; bounded, so a fast producer waits in 200 ms slices. */
    public final LinkedBlockingQueue chunks = new LinkedBlockingQueue(64);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    /** First failure of the run, thrown by the reader after the end marker. */
    public volatile IOException error;
    /** Time of the last queued chunk (ms), 0 until data arrives. */
    public volatile long lastDataTimeMs;
    public volatile Socket socket;
    public volatile Thread thread;

    public OnvifReplayWorker(ReplayDataSource source, long startTimeMs) {
        this.source = source;
        this.startTimeMs = startTimeMs;
    }

    /** The end-of-run log line: how many video units and audio frames were muxed. */
    public static String formatStats(ReplayStats stats) {
        return "[ONVIF Replay] Finished: " + stats.q + " video frames, " + stats.s + " audio frames";
    }
}
