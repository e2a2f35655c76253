package unnamed;

import java.util.concurrent.CancellationException;

/** Ends a cancelled request: throws CancellationException with the message. */
public final class CancelSignals {
    private CancelSignals() {
    }

    public static void raise(String message) {
        throw new CancellationException(message);
    }
}
