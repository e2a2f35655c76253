package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CameraWidgets' screen receiver (registered for screen on, screen off and user present; kind 1):
 * the screen turning off stops every widget stream, turning on or unlocking queues the screen-on
 * widget update. The ads signal collector that stood under the name ScreenStateReceiver is another
 * class.
 */
public final class WidgetScreenReceiver extends BroadcastReceiver {
    public final byte kind;

    public WidgetScreenReceiver(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            CameraWidgets.stopAllWidgets();
            return;
        }
        GeometryUtils.enqueueScreenOnUpdate(context);
    }
}
