/*
 * Checked IOException subtype whose only content is the caller's reason message.
 */
package unnamed;

import java.io.IOException;

public final class FrameException extends IOException
{
    public FrameException(String reason)
    {
        super(reason);
    }
}
