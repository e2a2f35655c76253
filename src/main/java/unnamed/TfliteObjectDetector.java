/*
 * Extends ProcessingThread with a one-slot result deque. On start it calls the context's getAssets
 * and logs under the tag "k61": an error with the caught throwable if that call throws, then a
 * warning in every case.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayDeque;

public final class TfliteObjectDetector extends ProcessingThread {
   
   public final ArrayDeque resultQueue;
   
   public volatile int state;
   
   public final boolean isAsync;

   @Override
   public final int getMaxQueueSize() {
      // The constructor always sets isAsync to true, so this returns 1, matching the deque's
      // capacity.
      return this.isAsync ? 1 : 0;
   }

   @Override
   public final ArrayDeque createQueue() {
      // Returns the single deque built in the constructor on every call.
      return this.resultQueue;
   }

   @Override
   public final void onStart() {
      try {
         this.context.getAssets();
      } catch (Throwable error) {
         Logger2 errorLogger = Logger2.INSTANCE;
         errorLogger.setTag("k61");
         LogLevel errorLevel = LogLevel.ERROR;
         if (errorLogger.isLoggable(errorLevel)) {
            Logger2.INSTANCE.log(errorLevel, "Failed to initialize TensorFlow Lite", error, error);
         }
      }

      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("k61");
      // Records the call site for the log entry
      Throwable trace = new Throwable();
      LogLevel level = LogLevel.WARN;
      if (logger.isLoggable(level)) {
         Logger2.INSTANCE.log(level, "Failed to create object detector", (Throwable)null, trace);
      }

   }

   public TfliteObjectDetector(Context context, int flags) {
	   super(context);
		   
		   this.resultQueue = new ArrayDeque(1);
		   this.isAsync = true;
		   // state starts at -1 and is volatile, so writes are visible across threads.
		   this.state = -1;
   }

}
