/*
 * Unchecked Android runtime exception that carries only a message.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class AndroidRuntimeErrorException extends AndroidRuntimeException {
    public AndroidRuntimeErrorException(String message) {
        super(message);
    }
}
