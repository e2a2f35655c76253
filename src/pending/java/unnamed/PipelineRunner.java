/*
 * Provides a future built from a chain of stages that starts by submitting a SignalCollectorTask
 * on the session to the executor. It also offers a static builder for a MessageRecord carrying a
 * chat id. The constructor only stores its collaborators.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class PipelineRunner implements FutureProvider {
   public final Context context;
   public final Session2 session;
   public final TopicsCipher repository;
   public final CacheStore metrics;
   public final ExecutorService executor;
   public final FileBundle config;
   public final Scheduler scheduler;

   public PipelineRunner(Context context, Session2 session, TopicsCipher repository, CacheStore metrics, ExecutorService executor, FileBundle config, Scheduler scheduler) {
      this.context = context;
      this.session = session;
      this.repository = repository;
      this.metrics = metrics;
      this.executor = executor;
      this.config = config;
      this.scheduler = scheduler;
   }

   @Override
   public final ListenableFuture provideResult() {
      SimpleFuture2 source = SimpleFuture2.create(ArgChecks.submit(new SignalCollectorTask(this.session, (byte) 9), this.executor));
      TraceScope step1 = new TraceScope(this, (byte) 1);
      MainDispatcher mainExecutor = MainDispatcher.INSTANCE;
      TraceScope step2 = new TraceScope(this, (byte) 0);
      // Read inside out: step1 and the Mapper stage are paired with the main dispatcher and step2
      // with the executor. The outermost catching call, also on the main dispatcher, is given
      // Failure2 and CAMERA_CONFIG.
      FallbackFuture future = ArgChecks.catching(ArgChecks.transform(ArgChecks.transformAsync(ArgChecks.transform(source, step1, mainExecutor), new Mapper(this, (byte) 16), mainExecutor), step2, this.executor), Failure2.class, ResultMapper.CAMERA_CONFIG, mainExecutor);
      // The same future is passed to metrics under code 15202 before it is returned.
      this.metrics.track(15202, future);
      return future;
   }

   public static MessageRecord buildRequest(int chatId) {
      RequestBuilder builder = MessageRecord.newBuilder();
      builder.setChatId(chatId);
      return (MessageRecord)builder.build();
   }
}
