/*
 * Kotlin suspend lambda that, when the preference check on the captured context passes, schedules
 * a widget update for the captured time. The body never suspends, so invoke runs it to completion
 * on the calling thread and returns Unit.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import android.content.Context;

public final class ImageCacheCleanup extends SuspendLambda implements SuspendFunction2<Object, Object, Object> {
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
        // Each invocation runs on a fresh copy made by create, which carries the same context and
        // time but the new continuation.
        ImageCacheCleanup cleanup = (ImageCacheCleanup) create(configProvider, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        cleanup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object other, Continuation preferenceWriter) { return new ImageCacheCleanup(this.$appContext, this.$timeMillis, preferenceWriter); }

    @Override
    public final Object invokeSuspend(Object preferencesValues) {
        // Rethrows if the resumed value holds a failure, before any scheduling is done.
        kotlin.ResultKt.throwOnFailure(preferencesValues);
        CoroutineContext coroutineContext = WidgetCameraConfig.coroutineContext;
        int state = WidgetPrefs.state;
        if (PreferenceWriter.isEnabled(this.$appContext)) {
            MiscHelper.scheduleWidgetUpdate(this.$appContext, this.$timeMillis);
        }
        return Unit.INSTANCE;
    }
}
