/*
 * Carries a numeric error code and an exception type for network failures. fromIOException maps an
 * IOException to one of these by its class or its message. The constructors replace code 2000 with
 * 2001, except the constructor with an explicit type when that type is not 1.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class NetworkException extends CodedIOException {

    /**
     * This is 1 unless it is set by the constructor that takes an IOException and a type.
     */
    public final byte exceptionType;

    public NetworkException(String message, int errorCode) {
        super(message, errorCode == 2000 ? 2001 : errorCode);
        this.exceptionType = 1;
    }

    public NetworkException() {
        super(2008);
        this.exceptionType = 1;
    }

    public NetworkException(int errorCode, IOException cause, String message) {
        super(message, cause, errorCode == 2000 ? 2001 : errorCode);
        exceptionType = 1;
    }

    public NetworkException(IOException e, int errorCode, int type) {
        super(errorCode == 2000 && type == 1 ? 2001 : errorCode, e);
        exceptionType = (byte) type;
    }

    /**
     * Wraps the given {@link IOException} to produce a {@link NetworkException}.
     *
     * @param e    The cause of the exception.
     * @param type The exception type.
     */
    public static NetworkException fromIOException(IOException e, int type) {
        String message = e.getMessage();

        int errorCodeToUse;
        // SocketTimeoutException is an InterruptedIOException, so this check must come first to
        // give 2002 instead of 1004.
        if (e instanceof SocketTimeoutException) {
            errorCodeToUse = 2002;
        } else if (e instanceof InterruptedIOException) {
            errorCodeToUse = 1004;
        } else if (message != null && CameraUtils3.toLowerAscii(message).matches("cleartext.*not permitted.*")) {
            errorCodeToUse = 2007;
        } else {
            errorCodeToUse = 2001;
        }
        if (errorCodeToUse == 2007) {
            return new CleartextNotPermittedException(2007, e, "Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted");
        }
        return new NetworkException(e, errorCodeToUse, type);
    }
}
