/*
 * Passes every sensor reading straight to onSensorEvent and drops accuracy changes; both listener
 * methods are final, so a subclass can supply only onSensorEvent.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Adapter class for hiding accuracy change events in SensorEventListener. */
public abstract class SensorEventAdapter implements SensorEventListener {

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onSensorChanged(SensorEvent event) {
        onSensorEvent(event);
    }

    public abstract void onSensorEvent(SensorEvent event);
}
