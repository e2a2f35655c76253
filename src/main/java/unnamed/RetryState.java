package unnamed;

/** A Xiaomi account whose code request failed: no new sign-in before retryAt (epoch ms); reason is shown. */
public final class RetryState {
    public final long retryAt;
    public final String reason;

    public RetryState(long retryAt, String reason) {
        this.retryAt = retryAt;
        this.reason = reason;
    }
}
