/*
 * Feeds WebSocket text into a queue that another thread reads. Each text message is offered as it
 * arrives. On close or failure, the shared SocketState held in holder, if there is one, is marked
 * closed, and an empty string is offered, so a reader should check closed after taking an empty
 * string.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

public final class WebSocketListener extends okhttp3.WebSocketListener {
   public final LinkedBlockingQueue queue;
   public final ApiResponse holder;

   public WebSocketListener(LinkedBlockingQueue queue, ApiResponse holder) {
      this.queue = queue;
      this.holder = holder;
   }

   @Override
   public void onClosed(okhttp3.WebSocket connection, int code, String reason) {
      SocketState state = (SocketState)this.holder.value;
      if (state != null) {
         state.closed = true;
      }

      // An empty message wakes up whoever waits on the queue
      this.queue.offer("");
   }

   @Override
   public void onFailure(okhttp3.WebSocket connection, Throwable error, okhttp3.Response response) {
      SocketState state = (SocketState)this.holder.value;
      if (state != null) {
         state.closed = true;
      }

      this.queue.offer("");
   }

   @Override
   public void onMessage(okhttp3.WebSocket connection, String text) {
      this.queue.offer(text);
   }
}
