/*
 * An IOException whose fixed message reports an expired cloud token.
 */
package unnamed;

import java.io.IOException;

public final class TapoTokenExpiredException extends IOException {
   public TapoTokenExpiredException() {
      super("Tapo cloud token expired");
   }
}
