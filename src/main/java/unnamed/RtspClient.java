package unnamed;

import android.content.Context;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Settings of one RTSP session over a connected socket; RtspRequestExecutor runs it and reports to
 * callback until stopped is set.
 */
public final class RtspClient {
    public final Socket socket;
    public final String url;
    public final AtomicBoolean stopped;
    public final RtspCallback callback;

    public boolean videoEnabled = true;
    public boolean audioEnabled;
    public boolean metadataEnabled;
    public String username = "";
    public String password = "";
    public String userAgent = "RtspClient";
    /** The socket is a TLS one (rtsps). */
    public boolean secure;
    /** 2 asks for RTP interleaved on the RTSP connection, 3 for multicast (needs context), else unicast UDP. */
    public int transport;
    public Context context;
    /** Extra request headers as (name, value) pairs, sent with PLAY. */
    public List<android.util.Pair<String, String>> extraHeaders;

    public RtspClient(Socket socket, String url, AtomicBoolean stopped, RtspCallback callback) {
        this.socket = socket;
        this.url = url;
        this.stopped = stopped;
        this.callback = callback;
    }
}
