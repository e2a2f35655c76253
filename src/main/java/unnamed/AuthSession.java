/*
 * Holds one signed-in session's user, session id, region, token and expiry; isValid accepts it
 * only when the ids and token are present, userId is positive and the expiry margin has not been
 * reached.
 */
package unnamed;

public final class AuthSession {

    public long userId = -1L;
    public String sessionId;
    public String region;
    public String authToken;
    public long expiresAtMillis;

    public final boolean isValid() {
        if (sessionId != null && sessionId.length() != 0) {
            if (authToken != null && authToken.length() != 0) {
                if (userId > 0L) {
                    long now = System.currentTimeMillis();
                    // The margin makes a session count as expired early: one expiring at time T is
                    // rejected from T minus EXPIRY_MARGIN_MILLIS onward.
                    long expiresAt = expiresAtMillis - SessionTiming.EXPIRY_MARGIN_MILLIS;
                    return now < expiresAt;
                }
            }
        }
        return false;
    }
}
