/*
 * Polls a camera host over HTTP on a timer and shows each sensor's latest reading in an
 * ImageLayout. The constructor fixes kind at 0, so run always takes its single case. That case
 * opens a StreamConnection, sends an authenticated GET with the owner's camera settings, and on
 * status 200 passes the body to updateReadings. The constructor does not set the layout field, so
 * it must be assigned before the task runs.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.DefaultSettings;
import com.selsavo.ui.widget.ImageLayout;

import java.io.InputStream;
import java.util.Locale;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CameraStatusTask extends TimerTask {
    public final Context context;
    public final String host;
    public final String username;
    public final String password;
    public StreamConnection client;
    public ImageLayout layout;
    public final SensorPollingSource owner;
    public final byte kind;

    public CameraStatusTask(SensorPollingSource source, Context context, String host, String
            username, String password) {
        super();
        this.kind = 0;
        this.owner = source;
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(host, null);
        this.context = context;
        this.host = host;
        this.username = username;
        this.password = password;
    }

    /**
     * Expects a JSON object keyed by sensor name. Each value holds a unit string and a data array
     * whose last entry has a nested array at index 1, and the first number in that nested array is
     * the reading. For unit "C" and value 21.46 the layout receives "21.5 C", and Locale.US keeps
     * the decimal point a dot.
     */
    public final void updateReadings(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray listNames = jsonObject.names();
        for (int i = 0; i < listNames.length(); ++i) {
            // A sensor whose entry is missing a field or has the wrong shape is skipped inside the
            // loop, so the remaining sensors are still updated.
            try {
                String sensorName = listNames.getString(i);
                JSONObject valueObj = jsonObject.getJSONObject(sensorName);

                String unit = valueObj.getString("unit");
                JSONArray data = valueObj.getJSONArray("data");
                JSONArray latest = data.getJSONArray(data.length() - 1);
                JSONArray value = latest.getJSONArray(1);

                double val = value.getDouble(0);
                String formattedValue = String.format(Locale.US, "%.1f %s", val, unit);
                layout.showMessageLater(sensorName, formattedValue);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                try {
                    client = GeometryUtils.createConnection(2, DefaultSettings.getInstance
                            (context).cleanupEnabled);
                    try {
                    String url = HttpConfig.defaultUserAgent;
                    client.get(context, host, username, password, HttpConfig.getUserAgent(),
                            owner.cameraSettings.pendingRequests, owner.cameraSettings.authType);
                    if (client.statusCode == 200) {
                        // The buffer caps the body read at 1 MiB, which is 1,048,576 bytes.
                        byte[] data = new byte[1024 * 1024];
                        int len = SocketUtils.readFully(client.inputStream, data, 0, data.length);
                        String content = new String(data, 0, len);

                        updateReadings(content);
                    }
                    } finally {
                        // Closing in finally releases the connection whether the request and
                        // parsing succeeded or threw.
                        client.close();
                    }
                } catch (Exception e) {
                }
                return;
        }
    }
}
