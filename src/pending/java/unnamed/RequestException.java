/*
 * An abstract IOException subclass whose message and optional cause are tied to the location taken
 * from a JsonTokenReader. A null reader gives a null location.
 */
package unnamed;

public abstract class RequestException extends LocatedIOException {

  @Override
  public String getMessage() {
    return super.getMessage();
  }

  public RequestException(
      JsonTokenReader request,
      String message,
      Exception cause) {
    super(message, request == null ? null : request.getLocation(), cause);
  }

  public RequestException(JsonTokenReader request, String message) {
    super(message, request == null ? null : request.getLocation(), null);
  }
}
