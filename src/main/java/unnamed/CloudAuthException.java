package unnamed;

import java.io.IOException;

/**
 * The EZVIZ login needs the verification code sent by e-mail/SMS, or the code given was wrong.
 */
public final class CloudAuthException extends IOException {
    public CloudAuthException(String message) {
        super(message);
    }
}
