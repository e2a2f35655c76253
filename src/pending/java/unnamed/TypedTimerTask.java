package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.selsavo.ui.widget.ImageLayout;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The type field picks what run() does: 0 reads a temperature, 1 dismisses a dialog, and any other
 * value disconnects a service.
 */
public final class TypedTimerTask extends TimerTask {
    public final byte type;
    public final Object payload;
    public final Object target;
    public Object companion;

    public TypedTimerTask(TaskOwner taskOwner, AlertDialog alertDialog, Timer timer, DismissCallback dismissCallback) {
        this.type = (byte) 1;
        this.payload = alertDialog;
        this.companion = timer;
        this.target = dismissCallback;
    }

    @Override
    public final void run() {
        byte b = this.type;
        Object pl = this.payload;
        Object tar = this.target;
        switch (b) {
            case 0:
            {
                try {
                    BaseMediaSource vendorCameraBase = (TemperatureSource) tar;
                    Context context = vendorCameraBase.getContext();
                    String s = SocketUtils.readTemperature(context, vendorCameraBase.getCameraSettings(), (String) pl);
                    // -1 is the fallback when the field is missing or cannot be parsed.
                    float t = IntParser2.parseFloatOrDefault(IntParser2.substringBetween(s, "value_temperature: ", "\r\n", 0), -1.0F);
                    // Reading is in Celsius; shown together with its Fahrenheit value
                    if (t > 0) {
                        String c = CoroutineUtilsKt.formatCelsius((int)t);
                        String f = CoroutineUtilsKt.formatFahrenheit((int)((double)t * 1.8D + 32.0D));
                        ((ImageLayout)this.companion).showMessageLater("Temperature", c + " (" + f + ")");
                    }
                } catch (Exception e) {}
                return;
            }
            case 1:
            {
                ((AlertDialog)pl).dismiss();
                ((Timer)this.companion).cancel();
                // Cancelling the timer also stops any later runs scheduled on it.
                if (((DismissCallback)tar) != null) {
                    ((DismissCallback)tar).onDismiss();
                }
                return;
            }
            default:
            {
                ((ServiceConnector) this.target).connection.disconnect();
                final ServiceEntry serviceEntry = (ServiceEntry) ((ServiceHolder) pl).value;
                final LayoutListener handler = serviceEntry.target;
                Handler mainHandler = ForegroundChecker.mainHandler;
                mainHandler.post(new LayoutRunnable(handler, (byte) 0));
                ((Timer) this.companion).cancel();
            }
        }

    }

    public TypedTimerTask(ServiceConnector serviceConnector, ServiceHolder serviceHolder, Timer timer) {
        this.type = (byte) 2;
        this.payload = serviceHolder;
        this.companion = timer;
        Objects.requireNonNull(serviceConnector);
        this.target = serviceConnector;
    }

    public TypedTimerTask(TemperatureSource temperatureSource, String value) {
        this.type = 0;
        this.target = temperatureSource;
        CoreUtils.assertNotNull(value, null);
        this.payload = value;
    }
}
