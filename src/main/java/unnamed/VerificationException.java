package unnamed;

import java.io.IOException;

/**
 * The Eufy login needs the user (EufyMegaClient.login): a captcha (captcha true) or a
 * verification code sent by the cloud; rejected tells that the last answer was refused.
 */
public final class VerificationException extends IOException {
    public final boolean captcha;
    public final boolean rejected;

    public VerificationException(boolean captcha, boolean rejected) {
        super(captcha ? "Eufy captcha required" : "Eufy verification code required");
        this.captcha = captcha;
        this.rejected = rejected;
    }

    public VerificationException() {
        this(false, false);
    }
}
