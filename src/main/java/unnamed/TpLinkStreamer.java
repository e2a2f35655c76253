/*
 * Sends one camera command as an HTTP POST, logging in to the camera first when needed.
 * executeCommand keeps a token and a session id cached across calls. When either of them is empty,
 * it posts the login form, reads the token from the response, and reads the session id from the
 * first pending cookie. The token replaces %TOKEN% in the command and, with the session, the user
 * name and the encoded password, also goes into a Cookie header. A status outside 200 to 299
 * clears both cached values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

public final class TpLinkStreamer extends CameraCommandQueue {
    public final StreamProfile.DualPortStream wrapper;
    /**
     * Cached between commands, together with sessionId; if either is null or empty, the next
     * executeCommand logs in before sending.
     */
    public String token = null;
    public String sessionId = null;

    public TpLinkStreamer(StreamProfile.DualPortStream wrapper, Context context, CameraSettings cameraSettings, ModelSettings cameraModelSettings, int i) {
        super(context, cameraSettings, cameraModelSettings, i);
        this.wrapper = wrapper;
    }

    @Override // unnamed.CameraCommandQueue
    public final int executeCommand(String command) {
        Context context = this.appContext;
        StreamProfile.DualPortStream wrapper = this.wrapper;
        String username = wrapper.cameraSettings.username;
        if (username != null) {
            try {
                // Decodes percent escapes and plus signs, so a stored name "a%40b" becomes "a@b"
                // and "a+b" becomes "a b".
                username = URLDecoder.decode(username, "UTF8");
            } catch (Exception e) {
                // Keep the raw user name when it cannot be decoded.
            }
        }
        String password = IntParser2.encodeBase64(wrapper.cameraSettings.password);
        try {
            // Log in only when no token or session is cached yet.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(sessionId)) {
                String loginUrl = GeometryUtils.buildCameraUrl(context, wrapper.cameraSettings, "/login.fcgi?Username=%USERNAME%&Password=%PASSWORD_BASE64%");
                String loginBody = String.format(Locale.US, "email=%1$s&password=%2$s", username, password);
                // The token is pulled from the login response by extractBetween, with the start
                // marker token":" and a closing quote as the end marker.
                token = IntParser2.extractBetween(SocketUtils.httpPost(context, wrapper.cameraSettings, loginUrl, loginBody), "token\":\"", "\"", 0);
                if (wrapper.cameraSettings.pendingRequests.size() > 0) {
                    // Takes the value of the first cookie parsed from the first pendingRequests
                    // entry; if that list is empty, sessionId keeps its previous value.
                    sessionId = HttpCookie.parse(wrapper.cameraSettings.pendingRequests.get(0)).get(0).getValue();
                }
                Log.i("TPLINK", "Token received: " + (token != null) + ", session received: " + (sessionId != null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String currentToken = token;
        // Without a token, %TOKEN% stays in the command as written.
        String request = currentToken != null ? command.replaceAll("%TOKEN%", currentToken) : command;
        ArrayList<HttpHeader> headers = new ArrayList<>();
        String cookie = MessageTypes.appendAll(sessionId, "; Token=", token, Strings.builder("StreamAccount=", username, "; StreamPassword=", password, "; sess="));
        headers.add(new HttpHeader("Cookie", cookie));
        headers.add(new HttpHeader("Content-Type", "application/x-www-form-urlencoded"));
        headers.add(new HttpHeader("Connection", "keep-alive"));
        // store holds the URL and payload holds the request body.
        SwitchingProvider3 requestParts = GeometryUtils.parsePostParams(request);
        // A new connection is created for every command and closed right after its status code is
        // read.
        StreamConnection client = GeometryUtils.createConnection(this.modelSettings.httpEngine, DefaultSettings.getInstance(context).cleanupEnabled);
        String url = (String) requestParts.store;
        CameraSettings settings = wrapper.cameraSettings;
        String user = settings.username;
        String pass = settings.password;
        String body = (String) requestParts.payload;
        ArrayList cookies = settings.pendingRequests;
        short mode = settings.authType;
        client.post(this.appContext, url, user, pass, headers, body, cookies, mode);
        int responseCode = client.statusCode;
        client.close();
        // For example, 401 or 302 clears both cached values, while 200 or 204 keeps them.
        if (responseCode < 200 || responseCode >= 300) {
            // Drop the cached login so the next command logs in again.
            token = null;
            sessionId = null;
        }
        return responseCode;
    }
}
