package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.util.Pair;

import com.dalralix.dvr.activity.BackgroundActivity;

import java.io.RandomAccessFile;

public final class SensorReader implements SensorEventListener {
    public final BackgroundActivity activity;
    public Pair accuracy;
    public int lastValue;
    public Sensor sensor;

    public SensorReader(BackgroundActivity backgroundActivity) {
        this.activity = backgroundActivity;
    }

    public static int readSysfsInt(String filePath) {
        int i = -1;
        try {
            i = Integer.parseInt(new RandomAccessFile(filePath, "").readLine());
            if ("Amazon".equals(Build.MANUFACTURER)) {
                if ("AFTS".equals(Build.MODEL)) {
                    return i / 1000;
                }
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        this.lastValue = (int) sensorEvent.values[0];
    }
}
