package unnamed;

/**
 * The outcome of one HTTP exchange as ResultUtils.fetchLocation returns it: status code, body text
 * and the Location header (null when the response has none). The Blink sign-in steps read it.
 */
public final class HttpFetchResult {
    public final byte kind;
    public final int statusCode;
    public final String body;
    public final String redirectLocation;

    public HttpFetchResult(byte kind, int statusCode, String body, String redirectLocation) {
        this.kind = kind;
        this.statusCode = statusCode;
        this.body = body;
        this.redirectLocation = redirectLocation;
    }
}
