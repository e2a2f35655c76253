/*
 * Passes the first value of each sensor reading to a ProximityHandler. Readings of 45 or less set
 * near, readings of 100 or more set far, and readings in between leave the state unchanged.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class ProximitySensorListener implements SensorEventListener {
    public final Context context;
    public Sensor sensor;
    public ProximityHandler listener;

    public ProximitySensorListener(final Context context) {
        this.context = context;
    }

    public void onAccuracyChanged(final Sensor sensor, final int n) {
    }

    public void onSensorChanged(final SensorEvent sensorEvent) {
        final float n = sensorEvent.values[0];
        if (this.listener != null) {
            // For example, a reading of 40 followed by 70 stays near until a reading of 100 or
            // more arrives; with no listener set, readings are ignored.
            if (n <= 45.0f) {
                this.listener.setNear(true);
            } else if (n >= 100.0f) {
                this.listener.setNear(false);
            }
        }
    }


}
