/*
 * Holds one ByteBuffer, fixed at construction, as a NetUtils subtype.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferSource extends NetUtils {

  public final ByteBuffer buffer;

  public ByteBufferSource(ByteBuffer buffer) {
    this.buffer = buffer;
  }
}
