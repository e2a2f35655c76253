package unnamed;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The Reolink cloud answered with an error status: the HTTP status, the error symbol ("" when the
 * body had no error object) and its metadata (null then).
 */
public final class CloudApiException extends IOException {
    public final int status;
    public final String symbol;
    public final JSONObject metadata;

    public CloudApiException(int status, String symbol, JSONObject metadata) {
        super("Reolink cloud request failed (HTTP " + status + (symbol.length() != 0 ? ", " + symbol : "") + ")");
        this.status = status;
        this.symbol = symbol;
        this.metadata = metadata;
    }
}
