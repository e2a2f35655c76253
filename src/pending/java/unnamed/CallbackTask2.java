/*
 * A Runnable that hands a request id and its RequestData, carried in a Pair, along with a response
 * sink and callback, to the dispatcher's service listener cast to EventDispatcher.
 */
package unnamed;

import android.util.Pair;

public final class CallbackTask2 implements Runnable {
   // selects which dispatcher callback run() invokes
   public final byte mode;
   public final Dispatcher dispatcher;
   public final Pair pair;
   public final ResponseSink responseSink;
   public final Callback4 callback;

   public CallbackTask2(Dispatcher dispatcher, Pair pair, ResponseSink responseSink, Callback4 callback, byte mode) {
      this.mode = mode;
      this.dispatcher = dispatcher;
      this.pair = pair;
      this.responseSink = responseSink;
      this.callback = callback;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      Callback4 callback = this.callback;
      ResponseSink responseSink = this.responseSink;
      Dispatcher dispatcher = this.dispatcher;
      Pair pair = this.pair;
      // Only mode 0 reports completion. Every other value, not just 1, reports cancellation.
      if (mode == 0) {
         // pair.first must be a non-null Integer and pair.second a RequestData, or the unboxing or
         // cast throws.
         int requestId = (Integer)pair.first;
         RequestData data = (RequestData)pair.second;
         ((EventDispatcher)dispatcher.service.listener).onRequestCompleted(requestId, data, responseSink, callback);
      } else {
         int requestId = (Integer)pair.first;
         RequestData data = (RequestData)pair.second;
         ((EventDispatcher)dispatcher.service.listener).onRequestCancelled(requestId, data, responseSink, callback);
      }

   }
}
