package unnamed;

import java.util.Map;

/**
 * The status code and the header map (names in lower case) of one HTTP response on the Tapo
 * talk stream, as TapoTalkStream.readStatusResponse reads them.
 */
public final class ResponseHeaders {
    public final int code;
    public final Map headers;

    public ResponseHeaders(int code, Map headers) {
        this.code = code;
        this.headers = headers;
    }
}
