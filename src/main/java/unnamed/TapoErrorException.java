package unnamed;

import java.io.IOException;

/**
 * A Tapo camera reply carrying an error code that is not one of the unauthorized codes
 * (TapoClient.checkErrorCodes). The code reached it as ErrorCodeException, which is the ads
 * library's error of another shape.
 */
public final class TapoErrorException extends IOException {
    public final int errorCode;

    public TapoErrorException(int errorCode) {
        super("Tapo camera returned error code " + errorCode);
        this.errorCode = errorCode;
    }
}
