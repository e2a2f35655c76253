package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The trackers each log entry is also handed to. */
public final class LogTrackers {
    public static final List<FeedbackTracker> trackers = new CopyOnWriteArrayList<>();

    private LogTrackers() {
    }

    public static void track(LogLevel level, String message) {
        for (FeedbackTracker tracker : trackers) tracker.track(level, message);
    }
}
