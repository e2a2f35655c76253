package unnamed;

import java.util.concurrent.TimeUnit;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import kotlin.jvm.internal.Ref;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Session callbacks of two streams.
 * Kind 1: the frame listener of a Raltara P2P stream (DispatchTask4 kind 8): each access unit the
 * NalUnitAssembler puts together goes to the session's listener with the session's codec context,
 * SPS/PPS read from key frames; the first frame ends the connect progress (the flag the worker
 * passes, true until then). Kind 3: the local "BrowserSignalingSession" proxy ScryptedWebRtcSession hands to
 * the Scrypted server (ScryptedRpcClient.registerRemoteProxy), called with (method, args).
 */
public final class SessionCallback implements NalUnitAssembler.FrameListener, SuspendFunction2 {
    public final Object first;
    public final Object second;
    public final byte kind;

    public SessionCallback(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onFrame(byte[] frame, int length, boolean keyFrame) {
        Ref.BooleanRef connecting = (Ref.BooleanRef) first;
        RaltaraSession session = (RaltaraSession) second;
        session.angleProvider.addSample(length);
        if (connecting.element) {
            connecting.element = false;
            session.notifyProgress(100);
        }
        VideoDecoderListener listener = session.callback;
        if (listener == null) {
            return;
        }
        VideoCodecContext codecContext = session.codecContext;
        codecContext.setCodecType((short) 1);
        if (keyFrame && (codecContext.h264HeaderSps == null || codecContext.h264HeaderPps == null)) {
            Base64Helper.parseH264Headers(codecContext, frame, 0, length);
        }
        listener.onFrameDecoded(frame, 0, length, System.currentTimeMillis() * 1000L, codecContext);
    }

    @Override
    public Object invoke(Object method, Object args) {
        JSONObject options = (JSONObject) first;
        ScryptedWebRtcSession session = (ScryptedWebRtcSession) second;
        Object[] values = (Object[]) args;
        try {
            if ("getOptions".equals(method)) {
                return options;
            }
            if ("createLocalDescription".equals(method)) {
                JSONObject setup = values.length > 1 && values[1] instanceof JSONObject ? (JSONObject) values[1] : options;
                RemoteProxy sendIceCandidate = values.length > 2 && values[2] instanceof RemoteProxy ? (RemoteProxy) values[2] : null;
                return session.createSessionDescription(String.valueOf(values[0]), setup, sendIceCandidate);
            }
            if ("setRemoteDescription".equals(method)) {
                JSONObject description = (JSONObject) values[0];
                JSONObject setup = values.length > 1 && values[1] instanceof JSONObject ? (JSONObject) values[1] : options;
                PeerConnection peerConnection = session.getPeerConnection(setup);
                // The description text is read under the key ScryptedWebRtcSession.toJson writes it.
                SessionDescription remote = new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(description.getString("type")), description.optString(""));
                SdpResult result = new SdpResult();
                peerConnection.setRemoteDescription(new SdpSetObserver(result, (byte) 1), remote);
                result.latch.await(10L, TimeUnit.SECONDS);
                if (result.error != null) {
                    throw new IllegalStateException(result.error);
                }
                return null;
            }
            if ("addIceCandidate".equals(method)) {
                JSONObject candidate = (JSONObject) values[0];
                PeerConnection peerConnection = session.peerConnection;
                if (peerConnection != null) {
                    peerConnection.addIceCandidate(new IceCandidate(candidate.optString("sdpMid"),
                            candidate.optInt("sdpMLineIndex"), candidate.getString("candidate")));
                }
                return null;
            }
            if ("endSession".equals(method)) {
                session.close();
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
