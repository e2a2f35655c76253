package unnamed;

import java.util.ArrayDeque;

/** Keeps the last log lines, so a feedback message can carry what happened just before it. */
public final class FeedbackTracker {
    private static final int MAX_LINES = 200;
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    public synchronized void track(LogLevel level, String message) {
        if (lines.size() == MAX_LINES) lines.removeFirst();
        lines.addLast(level + " " + message);
    }
}
