/*
 * Sends JSON commands to a camera's CGI endpoint through CameraUtil, using a session token that is
 * fetched once and cached in the token field. getAbility sends GetAbility and builds a bitmask
 * from the PTZ permission sections of the reply. setWhiteLed sends SetWhiteLed for one channel.
 * Both methods call getToken first; with no token, getAbility returns 0 and setWhiteLed sends
 * nothing.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.Locale;

import org.json.JSONObject;

public final class CameraWhiteLedController {

    public final Context context;
    public final CameraSettings settings;
    public String token;

    public CameraWhiteLedController(Context context, CameraSettings cameraSettings) {
        this.context = context;
        this.settings = cameraSettings;
    }

    /**
     * A null result is not cached, so each later call tries the fetch again until one succeeds.
     */
    public final String getToken() {
        if (token == null) {
            token = CameraUtil.fetchDeviceName(context, settings);
        }
        return token;
    }

    public final int getAbility() {
        String token = getToken();
        if (token == null) {
            return 0;
        }

        int out = 0;
        String in;

        // A null username is sent as an empty name; JSONObject.quote adds the surrounding quotes
        // and escapes the value for the JSON body.
        String userName = settings.username != null ? settings.username : "";
        // Check ptzCtrl
        String cmd =
                "[{\"cmd\":\"GetAbility\",\"param\":{\"User\":{\"userName\":" + JSONObject.quote(userName) + "}}}]";
        String url = "/api.cgi?cmd=GetAbility&token=" + token;
        in = CameraUtil.sendCgiRequest(context, settings, url, cmd);

        // The slice runs from "ptzCtrl" to the next "}". The bits are added unless
        // IntParser2.contains finds the exact text "\"permit\" : 0" there, with that spacing.
        String ptzCtrl = IntParser2.between(in, "ptzCtrl", "}", 0);
        if (!IntParser2.contains(ptzCtrl, "\"permit\" : 0"))
            out |= 2383;

        // Check ptzPreset
        String ptzPreset = IntParser2.between(in, "ptzPreset", "}", 0);
        if (!IntParser2.contains(ptzPreset, "\"permit\" : 0"))
            out |= 0x30;

        // These bits are set whatever the reply says. If both permit checks match, the result is
        // 0x38000 alone.
        out |= 0x38000;

        return out;
    }

    public final void setWhiteLed(boolean enable) {
        String token = getToken();
        if (token == null)
            return;

        // The channel is settings.quality minus one, so quality 1 sends channel 0. Locale.US keeps
        // the digits ASCII.
        String cmd = String.format(
                Locale.US,
                "[{\"cmd\":\"SetWhiteLed\",\"action\":0,\"param\":{\"WhiteLed\":{\"channel\":%1$d,\"state\":%2$d}}}]",
                settings.quality - 1,
                enable ? 1 : 0);
        String url = "/api.cgi?cmd=SetWhiteLed&token=" + token;
        String in = CameraUtil.sendCgiRequest(context, settings, url, cmd);
        CameraUtil.isRspCodeOk(in);
    }

}
