package unnamed;

import java.io.IOException;

/** The Tuya gateway answered a request with an error code (its "errorCode"). */
public final class GatewayException extends IOException {
    public final String code;

    public GatewayException(String code) {
        super(code);
        this.code = code;
    }
}
