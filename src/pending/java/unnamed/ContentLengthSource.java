/*
 * Wraps a body source and counts the bytes read against an expected length. It reports the body's
 * completion or failure to the exchange once only. Every read, close and error goes through
 * bodyComplete, which is guarded by errorReported, so repeated ends or errors do not report twice.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class ContentLengthSource extends DelegatingSource {
   public final HttpExchange exchange;
   public final boolean isRequest;
   /**
    * A value of -1 means the length is unknown, and the overflow check in read is then skipped.
    */
   public final long expectedBytes;
   public long bytesSeen;
   public boolean closed;
   public boolean errorReported;
   /**
    * This is true until the first read or completion, so the call's event listener is touched at
    * most once.
    */
   public boolean responsePending;

   public ContentLengthSource(HttpExchange exchange, Source2 source, long expectedBytes, boolean isRequest) {
      super(source);
      if (source == null) {
         throw new NullPointerException();
      } else {
         this.exchange = exchange;
         this.expectedBytes = expectedBytes;
         this.isRequest = isRequest;
         this.responsePending = true;
         // A declared length of zero ends the body at once, before any read.
         if (expectedBytes == 0L) {
            this.bodyComplete((IOException)null);
         }
      }
   }
   public final IOException bodyComplete(IOException e) {
      // After the first report, later errors are returned unchanged so callers can still throw
      // them.
      if (this.errorReported) {
         return e;
      } else {
         this.errorReported = true;
         if (e == null && this.responsePending) {
            this.responsePending = false;
            ((HttpCall)this.exchange.call).eventListener.getClass();
         }

         return HttpExchange.completeBody(this.exchange, this.isRequest, e, 8);
      }
   }
   @Override
   public final void close() {
      try {
         // A second close does nothing.
         if (this.closed) {
            return;
         }
         this.closed = true;

         try {
            // Keeps the catch below valid even when close() declares no IOException
            if (false) {
               throw (IOException)null;
            }
            super.close();
            this.bodyComplete((IOException)null);
         }
         catch (IOException e) {
            // A failure while closing is first reported through bodyComplete and then thrown.
            throw this.bodyComplete(e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   @Override
   public final long read(Buffer2 sink, long byteCount) {
      try {
         if (!this.closed) {
            try {
               long read = this.delegate.read(sink, byteCount);
               if (this.responsePending) {
                  this.responsePending = false;
                  ((HttpCall)this.exchange.call).eventListener.getClass();
               }
               if (read == -1L) {
                  this.bodyComplete((IOException)null);
                  return -1L;
               }
               long total = this.bytesSeen + read;
               // Example: with 100 bytes expected and 90 already seen, a read of 20 gives a total
               // of 110. That is more than 100, so a ProtocolException is thrown, and the catch
               // below reports it through bodyComplete.
               if (this.expectedBytes != -1L && total > this.expectedBytes) {
                  throw new ProtocolException("expected " + this.expectedBytes + " bytes but received " + total);
               }
               // The count is updated only after the length check has passed.
               this.bytesSeen = total;
               // The codec may finish the response before the source returns -1, so completion is
               // reported as soon as it does.
               if (((StreamCodec)this.exchange.codec).isResponseComplete()) {
                  this.bodyComplete((IOException)null);
               }
               return read;
            }
            catch (IOException e) {
               throw this.bodyComplete(e);
            }
         }
         Checks.throwIllegalState("closed");
         return 0L;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
