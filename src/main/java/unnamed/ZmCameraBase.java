/*
 * Adapts a ZM video server to the inherited camera-handler contract. configure picks the
 * monitor-numbering mode, addListener opens one ZmVideoConnection that carries frames to the
 * listener, and release stops and drops it. The single connection field drives isActive,
 * isAvailable and getValue. buildUrl is a static helper that rewrites a request path for the right
 * monitor and appends credentials or an auth hash from serverInfo. The two nested variants restate
 * the base channel and record counts unchanged.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

abstract class ZmCameraBase extends ModelSettingsHandler {
    /**
     * Null until addListener runs and null again after release, so at most one live connection is
     * held.
     */
    public ZmVideoConnection connection;
    public ZmServerInfo serverInfo;
    // Set when channel numbers have to be mapped to the server's monitor IDs
    public boolean useMonitorIndex;

    public ZmCameraBase() {
        serverInfo = new ZmServerInfo();
        useMonitorIndex = false;
    }

    @Override
    public final void configure(Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, int channel) {
        // Chosen from the profile string before the superclass runs its own configuration.
        useMonitorIndex = cameraSettings.profile.startsWith("1.32");
        super.configure(context, cameraSettings, modelSettings, channel);
    }

    @Override
    public final void release() {
        // Stopping and clearing the connection lets a later addListener pass its null assertion
        // and makes isActive report false.
        if (connection != null) {
            connection.stopStream();
            connection = null;
        }
        super.release();
    }

    @Override
    public final boolean isAvailable() {
        // With no connection yet, the handler counts as available.
        return connection == null || connection.isAvailable();
    }

    @Override
    public int getChannelCount() {
        return 3;
    }

    @Override
    public final void addListener(final VideoDecoderListener listener) {
        short streamFormat = cameraSettings.streamFormat;
        // Only stream formats 0 and 1 are accepted; the throw null ends the method even if fail
        // returns.
        if (streamFormat != 0 && streamFormat != 1) {
            CoreUtils.fail("Protocol " + CameraSettings.getProtocolName(cameraSettings.streamFormat) + " is not supported for ZM");
            throw null;
        }
        // A second call without a release in between trips this assertion.
        CoreUtils.assertNull(connection, null);
        connection = new ZmVideoConnection(this, appContext, cameraSettings, modelSettings, getFlags());
        connection.setFrameListener(listener);
    }

    @Override
    public final String describe() {
        if (serverInfo == null)
            return null;
        // Each known server fact becomes one line, joined by newlines; with none known the result
        // is null.
        String string = "";
        if (serverInfo.zmVersion != null)
            string = "ZM version = " + (String) serverInfo.zmVersion;
        if (serverInfo.apiVersion != null) {
            if (string.length() > 0)
                string += '\n';
            string += "API version = " + (String) serverInfo.apiVersion;
        }
        if (serverInfo.monitorIds != null) {
            if (string.length() > 0)
                string += '\n';
            string += "Total cameras = " + ((int[]) serverInfo.monitorIds).length;
        }
        if (string.length() > 0)
            return string;
        return null;
    }

    @Override
    public final AlertSource getStatus() {
        // The status client is built on the first request and cached in the inherited handler
        // field.
        if (handler == null) {
            CoreUtils.assertNotNull(appContext, "init() should be run before" + (cameraSettings != null?
                    " for " + cameraSettings.host + " " + cameraSettings.name : "")
            );
            handler = new BlueIrisHttpClient(this, appContext, cameraSettings, modelSettings, getFlags());
        }
        return handler;
    }

    @Override
    public final float getValue() {
        // The average rate is truncated to a whole number, so 12.7 is reported as 12.0.
        return connection != null ?
                (int)(connection.rateMeter.averageSamples() + 0.0f) : 0;
    }

    @Override
    public int getRecordCount() {
        return 32;
    }

    @Override
    public final boolean isActive() {
        return connection != null;
    }

    public static String buildUrl(ZmCameraBase context, String path) {
        if (context.useMonitorIndex) {
            // The configured quality is used as a one-based channel. With monitorIds {5, 7, 9},
            // channel 2 maps to 7, and channel 5 exceeds the three IDs and falls back to the last
            // one, 9. Without a monitor list, the channel number itself is substituted.
            int monitor = context.cameraSettings.quality;
            if (context.serverInfo.monitorIds != null) {
                if (monitor > ((int[]) context.serverInfo.monitorIds).length) {
                    monitor = ((int[]) context.serverInfo.monitorIds)[((int[]) context.serverInfo.monitorIds).length - 1];
                    Log.w("", "ZM channel " + (int) context.cameraSettings.quality +
                            " is bigger than " + ((int[]) context.serverInfo.monitorIds).length + " available cameras. Using last one.");
                } else {
                    monitor = ((int[]) context.serverInfo.monitorIds)[monitor - 1];
                }
            }
            // replaceAll takes a regex, but the placeholder has no special characters, so it
            // matches literally.
            path = path.replaceAll("%MONITORNO%", Integer.toString(monitor));
        }
        // Add user and password
        if (context.serverInfo.sendCredentials) {
            // Both values are URL-encoded and appended with a leading ampersand after whatever
            // query the path already holds.
            path = path + "&user=" + Uri.encode(context.cameraSettings.username) + "&pass=" + Uri.encode(context.cameraSettings.password);
        }
        // Add auth hash
        if (!TextUtils.isEmpty((String) context.serverInfo.authHash)) {
            // A null or empty hash adds nothing.
            path = path + "&auth=" + Uri.encode((String) context.serverInfo.authHash);
        }
        return path;
    }

    public static final class ZmCameraVariantA extends ZmCameraBase {
        public static final int FLAG_NONE = 0;

        public ZmCameraVariantA() {
            super();
        }

        @Override
        public final int getChannelCount() {
            return 3;
        }

        @Override
        public final int getRecordCount() {
            return 32;
        }
    }

    public static final class ZmCameraVariantB extends ZmCameraBase {
        public static final int FLAG_NONE = 0;

        public ZmCameraVariantB() {
            super();
        }

        @Override
        public final int getChannelCount() {
            return 3;
        }

        @Override
        public final int getRecordCount() {
            return 32;
        }
    }
}
