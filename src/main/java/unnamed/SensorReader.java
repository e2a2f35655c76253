/*
 * Supplies a temperature for BackgroundActivity from either a thermal-zone sysfs file or the
 * ambient temperature sensor. start prefers the files and registers this object as a sensor
 * listener only if none of them reads a positive value. stop undoes that registration. A
 * file-based source is held in accuracy, and a sensor-based source delivers its readings into
 * lastValue through onSensorChanged.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Pair;

import com.dalralix.dvr.activity.BackgroundActivity;

import java.io.RandomAccessFile;

public final class SensorReader implements SensorEventListener {
    public final BackgroundActivity activity;
    /**
     * The first element holds the chosen file path and the second is null; it stays null when no
     * file qualified, and start never clears it.
     */
    public Pair accuracy;
    /**
     * Stays 0 until the first sensor event arrives.
     */
    public int lastValue;
    public Sensor sensor;

    public SensorReader(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    /** Temperature files of the CPU thermal zone, read in this order. */
    public static final String[] THERMAL_FILES = {
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp"
    };

    /**
     * Picks the temperature source for BackgroundActivity's statistics line: the first thermal
     * file that reads (kept in accuracy), else the device's ambient temperature sensor, whose
     * readings onSensorChanged keeps in lastValue.
     */
    public final void start() {
        if (accuracy == null) {
            for (String path : THERMAL_FILES) {
                // A value of -1 (a failed read) or 0 is rejected, so the loop moves on to the next
                // path.
                if (readSysfsInt(path) > 0) {
                    accuracy = new Pair(path, null);
                    break;
                }
            }
        }
        if (accuracy == null) {
            SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                sensor = manager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
                if (sensor != null) {
                    manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        }
    }

    /** Stops the sensor readings start registered; the thermal file needs no stop. */
    public final void stop() {
        if (sensor != null) {
            SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                manager.unregisterListener(this);
            }
            sensor = null;
        }
    }

    public static int readSysfsInt(String filePath) {
        // Stays -1 when opening, reading or parsing fails; at end of file readLine returns null,
        // and parseInt then throws and is caught.
        int i = -1;
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            i = Integer.parseInt(file.readLine());
            // On this one manufacturer and model the value is divided by 1000, so 45000 becomes
            // 45; every other device gets the raw number.
            if ("Amazon".equals(Build.MANUFACTURER)) {
                if ("AFTS".equals(Build.MODEL)) {
                    return i / 1000;
                }
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            // If only the automatic close fails, i already holds the parsed value, and that value
            // is returned.
            return i;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // The int cast truncates toward zero, so 23.8 becomes 23 and -1.5 becomes -1.
        this.lastValue = (int) sensorEvent.values[0];
    }
}
