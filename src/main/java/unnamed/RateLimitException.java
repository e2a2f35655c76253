package unnamed;

import java.io.IOException;

/** A Tapo login refused locally because the camera host is blocked for retrySeconds more (TapoClient). */
public final class RateLimitException extends IOException {
    public final int retrySeconds;

    public RateLimitException(int retrySeconds) {
        super("Tapo login blocked, retry in " + retrySeconds + " s");
        this.retrySeconds = retrySeconds;
    }
}
