package unnamed;

/**
 * A Xiaomi account sign-in waiting for the user (CloudLoginRequest.pendingVerifications): the
 * captcha to solve, or the two-step verification method (flag "4" SMS, "8" e-mail) with its
 * identity session and whether the code was sent. timestamp is when the sign-in began; a pending
 * state older than ten minutes is dropped.
 */
public final class VerificationState {
    public final long timestamp = System.currentTimeMillis();
    public String ick;
    public String captchaImage;
    public String flag;
    public String identitySession;
    public boolean codeSent;
}
