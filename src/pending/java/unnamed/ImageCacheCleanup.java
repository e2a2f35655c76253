package unnamed;

import kotlin.Unit;

import android.content.Context;

/**
 * Kotlin-style suspend block that schedules a widget update at the captured time, but only when
 * PreferenceWriter reports it enabled.
 */
public final class ImageCacheCleanup extends SuspendLambda2 implements SuspendFunction2 {
    public final Context $appContext;
    public final long $timeMillis;

    public ImageCacheCleanup(Context context, long timeMillis, Continuation continuation) {
        super(2, continuation);
        this.$appContext = context;
        this.$timeMillis = timeMillis;
    }

    @Override
    public final Object invoke(Object argument, Object completion) {
        ConfigProvider configProvider = (ConfigProvider) argument;
        // Each call runs on a fresh copy built by create, so no state carries over between calls.
        ImageCacheCleanup cleanup = (ImageCacheCleanup) create((Continuation) completion, configProvider);
        Unit unit = Unit.INSTANCE;
        cleanup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation preferenceWriter, Object other) { return new ImageCacheCleanup(this.$appContext, this.$timeMillis, preferenceWriter); }

    @Override
    public final Object invokeSuspend(Object preferencesValues) {
        // Rethrows at once if the resumed value carries a failure, before any work.
        ResultUtils.throwOnFailure(preferencesValues);
        CoroutineContext coroutineContext = WidgetCameraConfig.coroutineContext;
        int state = WidgetPrefs.state;
        if (PreferenceWriter.isEnabled(this.$appContext)) {
            MiscHelper.scheduleWidgetUpdate(this.$appContext, this.$timeMillis);
        }
        return Unit.INSTANCE;
    }
}
