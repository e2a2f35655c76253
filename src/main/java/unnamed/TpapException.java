package unnamed;

import java.io.IOException;

/**
 * A step of the Tapo secure (TPAP) session failed; code is the device's error_code when the reply
 * carried one, else null.
 */
public final class TpapException extends IOException {
    public final Integer code;

    public TpapException(Integer code, String message) {
        super(message);
        this.code = code;
    }
}
