package unnamed;

import org.json.JSONException;

/**
 * Answer of a WebRTC data-channel query (WyzeWebRtcClient.sendMessage). Kind 29: the camera's
 * "resolutions" answer; the session picks its profile from it (selectProfile: the lowest for the
 * sub stream, the highest for the main stream) and asks the camera to switch to it. An error
 * answer is only logged.
 */
public final class QueryRequest implements ResultCallback5 {
    public final Object target;
    public final byte kind;

    public QueryRequest(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The error code and description of a failed query. */
    @Override
    public final void onItem(int errorCode, String description) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("qj8");
        LogLevel level = LogLevel.ERROR;
        Throwable trace = new Throwable();
        if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Wyze] Resolutions query failed (" + errorCode + "): " + description, null, trace);
        }
    }

    /** The JSON payload of a successful query, or null. */
    @Override
    public final void onError(String payload) throws JSONException {
        WyzeWebRtcClient client = (WyzeWebRtcClient) this.target;
        String profile = client.selectProfile(payload);
        if (profile != null) {
            client.switchProfile(profile);
        }
    }
}
