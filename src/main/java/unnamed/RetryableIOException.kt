package unnamed

import java.io.IOException

/**
 * A cloud login failed. [retryable] (also read as [loginRequired]) is true when the user can act
 * on it in the app, e.g. by entering a verification code or signing in again.
 */
open class RetryableIOException(retry: Boolean, message: String?) : IOException(message) {
    @JvmField
    val retryable: Boolean = retry

    val loginRequired: Boolean
        get() = retryable
}
