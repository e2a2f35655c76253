package unnamed;

/** A Blue Iris /json session id and whether the server exempts this client from authentication. */
public final class BlueIrisSession {
    public final String sessionId;
    public final boolean authExempt;

    public BlueIrisSession(String sessionId, boolean authExempt) {
        this.sessionId = sessionId;
        this.authExempt = authExempt;
    }
}
