/*
 * Audio connection to a camera whose extra behaviour depends on a byte variant. With variant 1, it
 * sends a DTMF signal over HTTP: code 1 on start and code 3 when recording stops. Variant 0
 * reports G.711A as the content type, and variant 2 replaces the headers with one multipart Accept
 * header. Every other case defers to HttpAudioConnection.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.List;

public final class DtmfCamera extends HttpAudioConnection {

    /**
     * Only 0, 1 and 2 change anything; any other value behaves exactly like the base class.
     */
    public final byte variant;

    public DtmfCamera(Context context,
                      CameraSettings settings,
                      ModelSettings modelSettings,
                      Object listener,
                      byte capability) {
        super(context, settings, modelSettings, listener);
        this.variant = capability;
    }

    @Override
    public final void onStart() {
        switch (variant) {
            case 1:
                sendDtmf(1);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRecordingStopped() {
        switch (variant) {
            case 1:
                sendDtmf(3);
                return;
            default:
                return;
        }
    }

    /**
     * Sends a GET to the path "/dtmf?signal=" plus the code, made absolute by buildUrl, using the
     * camera's username, password, pending requests and auth type. For example, code 3 gives
     * "/dtmf?signal=3". Any exception is printed and swallowed, so a failed signal never
     * propagates into onStart or onRecordingStopped.
     */
    public final void sendDtmf(int code) {
        CameraSettings settings = this.settings;
        try {
            // The cleanup flag comes from the app-wide default settings, not from this camera's
            // settings.
            StreamConnection call = GeometryUtils.createConnection(2, DefaultSettings.getInstance(context).cleanupEnabled);
            String param = "/dtmf?signal=" + code;
            String buildUrl = buildUrl(param);
            Context applicationContext = context;
            final String str = settings.username;
            final String str2 = settings.password;
            call.get(applicationContext, buildUrl, str, str2, HttpConfig.getUserAgent(), settings.pendingRequests, settings.authType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final String getContentType() {
        switch (variant) {
            case 0:
                return "Audio/G.711A";
            default:
                return super.getContentType();
        }
    }

    @Override
    public final List getHeaders() {
        switch (variant) {
            case 2:
                return java.util.Collections.singletonList(new HttpHeader("Accept", "multipart/x-mixed-replace,*/*"));
            default:
                return super.getHeaders();
        }
    }
}
