package unnamed;

/**
 * A Eufy cloud reply with a non-zero "code" or an HTTP error (EufyMegaClient). The code reached
 * it as ApiException, the name of an abstract library exception of another shape. Unchecked, as
 * EufyMegaClient's comments say its requests throw it undeclared.
 */
public final class EufyApiException extends RuntimeException {
    public final int code;
    public final int httpCode;
    public final String path;

    public EufyApiException(int code, int httpCode, String path) {
        super("Eufy API error " + code + " (HTTP " + httpCode + ", " + path + ")");
        this.code = code;
        this.httpCode = httpCode;
        this.path = path;
    }
}
