/*
 * A final IOException subtype that carries only a message and no cause.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionException extends IOException {
  public ConnectionException(String message) {
      super(message);
  }
}
