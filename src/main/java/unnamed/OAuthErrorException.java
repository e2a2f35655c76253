package unnamed;

import java.io.IOException;

/**
 * A final OAuth error from a token endpoint (invalid_grant, access_denied, expired_token ...): the message is the
 * error code. Retryable answers are AuthorizationPendingException instead.
 */
public final class OAuthErrorException extends IOException {
    public OAuthErrorException(String error) {
        super(error);
    }
}
