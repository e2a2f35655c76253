/*
 * Checked IOException subtype that carries only a message and no cause.
 */
package unnamed;

import java.io.IOException;

public final class FrameIoException
  extends IOException
{
  public FrameIoException(String msg)
  {
    super(msg);
  }
}
