/*
 * Wraps an input stream together with an owner object and closes the stream at most once.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class CloseableStream implements Closeable {
   public boolean closed;
   public final Object owner;
   public final InputStream stream;

   public CloseableStream(Object owner, InputStream stream) {
      this.owner = owner;
      this.stream = stream;
      this.closed = false;
   }

   @Override
   public final void close() {
      // closed is set even when the stream is null or close() throws, so later calls do nothing;
      // an IOException from the stream is swallowed.
      if (!this.closed) {
         int bufferSize = IoConstants.BUFFER_SIZE;
         InputStream in = this.stream;
         if (in != null) {
            try {
               in.close();
            } catch (IOException ignored) {
            }
         }

         this.closed = true;
      }

   }
}
