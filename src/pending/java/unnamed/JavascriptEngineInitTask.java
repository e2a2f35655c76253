/*
 * Builds a native script executor from the captured dependencies and starts its engine setup in
 * the background. The executor is returned before setup finishes. Setup runs as a chain of steps:
 * one step on the work executor, then an init step on the executor's own executor. The resulting
 * future is stored on the executor and also handed to a helper that uses the callback executor.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class JavascriptEngineInitTask implements Callable {

    public final Context context;
    public final Executor executor;
    public final ServiceProvider serviceProvider;
    public final VersionInfoParcel versionInfo;
    public final TaggedHolder2 taggedHolder;
    public final SignalSource signalSource;
    public final ContentLoader contentLoader;
    public final EventReporter eventReporter;
    public final AdConfig adConfig;
    public final EngineMonitor engineMonitor;
    public final RequestTracker requestTracker;

    public JavascriptEngineInitTask(final Context context, final Executor executor, final ServiceProvider serviceProvider, final VersionInfoParcel versionInfo, final TaggedHolder2 taggedHolder, final SignalSource signalSource, final ContentLoader contentLoader, final EventReporter eventReporter, final AdConfig adConfig, final EngineMonitor engineMonitor, final RequestTracker requestTracker) {
        this.context = context;
        this.executor = executor;
        this.serviceProvider = serviceProvider;
        this.versionInfo = versionInfo;
        this.taggedHolder = taggedHolder;
        this.signalSource = signalSource;
        this.contentLoader = contentLoader;
        this.eventReporter = eventReporter;
        this.adConfig = adConfig;
        this.engineMonitor = engineMonitor;
        this.requestTracker = requestTracker;
    }
    @Override
    public final Object call() {
        // The executor is built from this task, so it takes its context, provider, version info
        // and other dependencies from the fields here.
        final NativeJsExecutor jsExecutor = new NativeJsExecutor(this);
        // initFuture is assigned while the executor's monitor is held, so other code that
        // synchronizes on the executor sees the future set.
        synchronized (jsExecutor) {
            // A setting string is read from the shared flag store and passed to the first setup
            // step.
            final String setting = (String)AdSettings.instance.flagStore.get(ExperimentFlags.jsEngineSetting);
            // The first step runs on the work executor. When it completes, EngineInitStep is
            // applied on the executor's own executor, and initFuture covers both steps.
            jsExecutor.initFuture = ArgChecks.transformAsync(ArgChecks.submit(new CameraRecorderController(jsExecutor.context, jsExecutor.serviceProvider, jsExecutor.versionInfo, jsExecutor.taggedHolder, jsExecutor.adConfig, jsExecutor.engineMonitor, jsExecutor.eventReporter, setting), Schedulers.workExecutor), new EngineInitStep(jsExecutor, (byte) 2), jsExecutor.executor);
            AppHelpers3.runAsync(jsExecutor.initFuture, "NativeJavascriptExecutor.initializeEngine", Schedulers.callbackExecutor);
            // This returns at once, so callers receive an executor whose engine may not be ready
            // until initFuture completes.
            return jsExecutor;
        }
    }
}
