package unnamed;

import android.content.Context;

import com.selsavo.ui.widget.ImageLayout;

import java.util.TimerTask;

/**
 * The type field picks what run() does: 0 reads a temperature (CameraBase's poll; companion is the
 * tile it shows on). Kind 1 (dismisses a dialog) and the rest (disconnects a service), which nothing
 * creates, are in TypedTimerTask.2.java.
 */
public final class TypedTimerTask extends TimerTask {
    public final byte type;
    public final Object payload;
    public final Object target;
    public Object companion;

    @Override
    public final void run() {
        byte b = this.type;
        Object pl = this.payload;
        Object tar = this.target;
        switch (b) {
            case 0:
            {
                try {
                    BaseMediaSource vendorCameraBase = (CameraBase) tar;
                    Context context = vendorCameraBase.getContext();
                    String s = SocketUtils.readTemperature(context, vendorCameraBase.getCameraSettings(), (String) pl);
                    // NaN is the fallback when the field is missing or cannot be parsed.
                    float t = IntParser2.parseFloatOrDefault(IntParser2.substringBetween(s, "value_temperature: ", "\r\n", 0), Float.NaN);
                    // Reading is in Celsius; shown together with its Fahrenheit value
                    if (!Float.isNaN(t)) {
                        String c = TemperatureFormatKt.formatCelsius((int)t);
                        String f = TemperatureFormatKt.formatFahrenheit((int)((double)t * 1.8D + 32.0D));
                        ((ImageLayout)this.companion).showMessageLater("Temperature", c + " (" + f + ")");
                    }
                } catch (Exception e) {}
                return;
            }
        }

    }

    public TypedTimerTask(CameraBase temperatureSource, String value) {
        this.type = 0;
        this.target = temperatureSource;
        CoreUtils.assertNotNull(value, null);
        this.payload = value;
    }
}
