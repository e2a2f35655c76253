package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The widget refresh GeometryUtils.scheduleWidgetRefresh launches in the background when no widget
 * worker runs: schedules the next widget update after the delay (MiscHelper.scheduleUpdate).
 */
public final class RefreshTask implements Function2 {
    public final Context context;
    public final long delayMillis;

    public RefreshTask(Context context, long delayMillis, Object continuation) {
        this.context = context;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MiscHelper.scheduleUpdate(this.context, this.delayMillis);
        return Unit.INSTANCE;
    }
}
