/*
 * IOException with a fixed read-failure message that wraps the given cause.
 */
package unnamed;

import java.io.IOException;

public final class RequestBodyException extends IOException {
   public RequestBodyException(Throwable cause) {
      super("Failed to read request body", cause);
   }
}
