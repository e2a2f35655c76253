/*
 * Exception carrying the response code, with a message reading "Response code: " followed by that
 * code.
 */
package unnamed;

public final class ResponseCodeException extends ApiException {

    public final int responseCode;

    public ResponseCodeException(int responseCode, ApiRequest request) {
        super("Response code: " + responseCode, request, 2004, 1);
        this.responseCode = responseCode;
    }
}
