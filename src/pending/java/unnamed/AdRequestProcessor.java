/*
 * Builds the asynchronous pipeline for one ad request and returns its future. A key that
 * ForegroundChecker matches fails at once with AdLoadException(1); otherwise a TaggedCallable runs
 * on the options' executor. An AdLoadException is then handled by UidRetryFunction, the value is
 * mapped asynchronously by Mapper, an optional timeout bounds the chain, and the outcome goes to
 * the listener along with a completion callback.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.internal.ads.zzcch;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

public final class AdRequestProcessor implements CloudCameraLoader {

    public static final Pattern ERROR_PATTERN = Pattern.compile("Received error HTTP response code: (.*)");
    public final Context context;
    public final ComponentParams clock;
    public final AdRequestOptions session;
    public final DelegatingScheduledExecutor executor;
    public final ScheduledExecutorService scheduler;
    public final RequestCache cache;
    public final Observer listener;

    public AdRequestProcessor(Context appContext, ComponentParams clock, AdRequestOptions request, DelegatingScheduledExecutor scheduler,
                              ScheduledExecutorService executor, RequestCache extras, Observer events) {
        this.context = appContext;
        this.clock = clock;
        this.session = request;
        this.executor = scheduler;
        this.scheduler = executor;
        this.cache = extras;
        this.listener = events;
    }

    @Override
    public final AdFuture process(zzcch ad) {
        AdRequestOptions options = this.session;
        DelegatingScheduledExecutor backgroundExecutor = (DelegatingScheduledExecutor) options.backgroundExecutor;
        String key = ad.F0;
        ForegroundChecker checker = ServiceConstants.INSTANCE.foregroundChecker;
        ChainedFuture future;
        if (ForegroundChecker.matches(key)) {
            future = ArgChecks.failed(new AdLoadException(1));
        } else {
            // An ExecutionException from the task is replaced through executionFallback on the
            // background executor.
            future = ArgChecks.catching(((DelegatingScheduledExecutor) options.executor).submit(new TaggedCallable(options, ad, (byte) 7)),
                    ExecutionException.class, FallbackFunctions.executionFallback, backgroundExecutor);
        }

        // Binder.getCallingUid reports the IPC caller only on the thread that handles the call, so
        // it is captured here before the retry runs on another executor.
        int callingUid = Binder.getCallingUid();
        CatchingFuture recovered = ArgChecks.catching(future, AdLoadException.class, new UidRetryFunction(options, ad, callingUid, (byte) 0), backgroundExecutor);

        AdRequestBuilder builder = AdRequestBuilder.create(this.context, 11);
        AppUtils2.attach(recovered, builder);
        ChainedFuture result = ArgChecks.transformAsync(recovered, new Mapper(this, (byte) 5), this.executor);
        BoolFlag timeoutFlag = ExperimentFlags.TIMEOUT_ENABLED;
        AdSettings settings = AdSettings.INSTANCE;
        // The timeout applies only when its flag is on, lasts the configured number of seconds,
        // and turns a TimeoutException into timeoutFallback's result.
        if ((Boolean) settings.flags.get(timeoutFlag)) {
            BoolFlag secondsFlag = ExperimentFlags.TIMEOUT_SECONDS;
            long timeoutSeconds = (Integer) settings.flags.get(secondsFlag);
            ScheduledExecutorService timeoutScheduler = this.scheduler;
            result = ArgChecks.catching(ArgChecks.withTimeout(result, timeoutSeconds, TimeUnit.SECONDS, timeoutScheduler), TimeoutException.class, FallbackFunctions.timeoutFallback, Schedulers.DEFAULT);
        }

        AppUtils2.report(result, this.listener, builder, false);
        ServiceHolder completion = new ServiceHolder(this, (byte) 12);
        DelegatingScheduledExecutor callbackExecutor = Schedulers.DEFAULT;
        // The completion runs on Schedulers.DEFAULT once result finishes, whether it succeeds or
        // fails.
        result.addListener(new RunnableTask(result, completion, (byte) 0), callbackExecutor);
        return result;
    }

}
