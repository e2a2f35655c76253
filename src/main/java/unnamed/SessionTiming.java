package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Timing of cloud sign-in sessions: a session counts as expired this long before the expiry the
 * server gave, so a token is renewed before a request can meet its end.
 */
public final class SessionTiming {
    public static final long EXPIRY_MARGIN_MILLIS = TimeUnit.MINUTES.toMillis(1);

    private SessionTiming() {
    }
}
