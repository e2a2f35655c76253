package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the CCM camera client that CameraStreamThread's CCM snapshot loop calls. The image
 * requests and their session parameters are in the code (the loop builds them); the sign-in that
 * yields the session (nid, serial number, version) is not, so login fails plainly and the loop
 * retries.
 */
public final class CcmClient {
    private CcmClient() {
    }

    public static CcmSession login(Context context, CameraSettings settings) throws IOException {
        throw new IOException("CCM login is not in the code (camera " + CameraSettings.getHost(context, settings) + ")");
    }

    /** Writes one GET request for path on the open camera connection, as the loop's other requests do. */
    public static void sendRequest(OutputStream out, String path, String server, int port) throws IOException {
        out.write(("GET " + path + " HTTP/1.1\r\nHost: " + server + ":" + port + "\r\n\r\n").getBytes("US-ASCII"));
        out.flush();
    }
}
