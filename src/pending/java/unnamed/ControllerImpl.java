/*
 * RequestException subclass that only forwards the parser and message to its superclass.
 */
package unnamed;

public final class ControllerImpl extends RequestException {
  public ControllerImpl(JsonTokenReader parser, String message) {
    super(parser, message);
  }
}
