package unnamed;

import org.json.JSONObject;

/**
 * Kind 1: hands the Nest WebRTC session's local offer (DispatchTask kind 8) to the camera with the
 * SDM command CameraLiveStream.GenerateWebRtcStream, on the session's executor. The answer is set as
 * the remote description, its mediaSessionId kept as sessionId (StopWebRtcStream sends it back), and
 * its expiresAt schedules the refresh on the main thread (DispatchTask kind 7).
 */
public final class LocalDescriptionTask implements Runnable {
    public final WebRtcSession session;
    public final String sdp;
    public final byte kind;

    public LocalDescriptionTask(WebRtcSession session, String sdp, byte kind) {
        this.session = session;
        this.sdp = sdp;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebRtcSession session = this.session;
        try {
            String token = (String) session.provider.invoke();
            JSONObject results = NestSessions.executeCommand(token, session.deviceId,
                    "sdm.devices.commands.CameraLiveStream.GenerateWebRtcStream", new JSONObject().put("offerSdp", sdp));
            session.sessionId = results.getString("mediaSessionId");
            session.applyRemoteAnswer(results.getString("answerSdp"));
            session.mainHandler.post(new DispatchTask(session, results, (byte) 7));
        } catch (Exception e) {
            session.reportError(ErrorCode2.ERROR_FATAL, "Failed to start Nest WebRTC stream: " + e.getMessage(), e);
        }
    }
}
