/*
 * Adapts OkHttp WebSocket callbacks to three uses, chosen by kind, with target cast to a matching
 * type. Kind 0 clears a holder's stored socket when that same socket closes or fails. Kind 1 turns
 * each callback into an event on a LinkedBlockingQueue. Kind 2 drives a WebRTC signalling
 * exchange. On open it sends the session's offer. It parses JSON messages by method to store the
 * session id, apply an SDP answer, add or buffer ICE candidates, or post deactivation. On closing,
 * closed or failure it logs and tears down or reports an error.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.WebSocket;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class SignallingSocketListener extends okhttp3.WebSocketListener {

    // 0: Frigate PTZ socket, 1: events go to a queue, 2: Ring signalling socket
    public final byte kind;
    /**
     * Its type must suit kind: a holder for 0, a LinkedBlockingQueue for 1, and a session for 2. A
     * mismatched pair throws ClassCastException at the first callback that casts.
     */
    public final Object target;

    public SignallingSocketListener(Object target, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        // Only kind 2 acts here; kinds 0 and 1 fall back to the base listener.
        switch (this.kind) {
            case 2: {
                RingWebRtcSession session = (RingWebRtcSession)this.target;
                Logger2 msg = Logger2.INSTANCE;
                msg.setTag("cq6");
                // Not thrown; passed to the logger with the message as its last argument.
                Throwable origin = new Throwable();
                LogLevel level_INFO = LogLevel.INFO;
                if (msg.isLoggable(level_INFO)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[Ring] Closed signalling web socket (code=");
                    builder.append(code);
                    builder.append(", reason='");
                    builder.append(reason);
                    builder.append("')");
                    Logger2.INSTANCE.log(level_INFO, builder.toString(), null, origin);
                }
                // The session is deactivated first. The delegate is then informed by a task posted
                // to its main handler with the session generation, so that step runs on that thread.
                session.deactivate();
                TypeTaggedHolder callHost = session.callHost;
                // The call host's payload must be a CameraDelegate; its int session value is
                // carried into the posted task.
                CameraDelegate delegate = (CameraDelegate)callHost.payload;
                int cameraId = callHost.session;
                DelegateAction action = new DelegateAction(delegate, (byte) 1);
                delegate.mainHandler.post(
                        new DeferredTask2(cameraId, delegate, action, (byte) 6));
                break;
            }
            default:
                super.onClosed(webSocket, code, reason);
                break;
        }
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        // Kind 0 and kind 1 are handled first; any other kind, in practice 2, takes the logging
        // and closing branch.
        switch (this.kind) {
            case 0: {
                MultiPurposeHolder holder = (MultiPurposeHolder)this.target;
                // The compare-and-clear runs under the holder's lock, so a late event from an
                // older socket never clears a newer one stored there.
                synchronized (holder) {
                    WebSocket current = (WebSocket)holder.tertiaryValue;

                    if (current == webSocket) {
                        holder.tertiaryValue = null;
                    }
                }
                break;
            }
            case 1: {
                // Code 1001 with reason "bye" yields "closed by server (1001 bye)".
                StringBuilder text = new StringBuilder();
                text.append("closed by server (");
                text.append(code);
                text.append(' ');
                text.append(reason);
                text.append(')');
                ((LinkedBlockingQueue)this.target).offer(
                        new SocketClosedEvent(text.toString()));
                break;
            }
            default: {
                Logger2 msg = Logger2.INSTANCE;
                msg.setTag("cq6");
                LogLevel level_INFO = LogLevel.INFO;
                Throwable origin = new Throwable();
                if (msg.isLoggable(level_INFO)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[Ring] Closing signalling web socket (code=");
                    builder.append(code);
                    builder.append(", reason='");
                    builder.append(reason);
                    builder.append("')...");
                    Logger2.INSTANCE.log(level_INFO, builder.toString(), null, origin);
                }
                RingWebRtcSession session = (RingWebRtcSession)this.target;
                // Removes the session's pending timeout task from its main handler, so it does not
                // run after closing begins.
                session.mainHandler.removeCallbacks(session.timeoutTask);
                // 1000 is the WebSocket normal-closure code; answering the peer's close frame
                // completes the closing handshake.
                webSocket.close(1000, null);
            }
        }
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable throwable,
            Response response) {
        // The default branch handles kind 2 and any kind other than 0 or 1.
        switch (this.kind) {
            default: {
                String error = "WebSocket connection failed";
                // OkHttp passes no response when the failure came before any HTTP reply; a 401
                // reply gives "WebSocket connection failed (HTTP code 401)".
                if (response != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(error);
                    builder.append(" (HTTP code ");
                    builder.append(response.code());
                    builder.append(')');
                    error = builder.toString();
                }
                // Only an active session gets a fatal onError; an inactive one just logs the
                // failure.
                if (((RingWebRtcSession)this.target).active)
                    ((RingWebRtcSession)this.target).onError(
                            ErrorCode2.ERROR_FATAL, error, throwable);
                else {
                    Logger2 msg = Logger2.INSTANCE;
                    msg.setTag("cq6");
                    LogLevel level_ERROR = LogLevel.ERROR;
                    if (msg.isLoggable(level_ERROR)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("[Ring] Signalling web socket connection failed. '");
                        builder.append(response);
                        builder.append('\'');
                        Logger2.INSTANCE.log(level_ERROR, builder.toString(), throwable, throwable);
                    }
                }
                break;
            }
            case 1: {
                StringBuilder text = new StringBuilder();
                text.append("failure: ");
                // A throwable without a message yields "failure: null".
                text.append(throwable.getMessage());
                ((LinkedBlockingQueue)this.target).offer(
                        new SocketClosedEvent(text.toString()));
                break;
            }
            case 0: {
                Logger2 msg = Logger2.INSTANCE;
                msg.setTag("v49");
                LogLevel level_WARN = LogLevel.WARN;
                Throwable origin = new Throwable();
                if (msg.isLoggable(level_WARN)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[Frigate] PTZ web socket failed: ");
                    builder.append(throwable.getMessage());
                    builder.append(" (HTTP ");
                    // With no response the boxed code is null, and String.valueOf prints "(HTTP
                    // null)".
                    builder.append(String.valueOf(
                            response != null ? Integer.valueOf(response.code()) : null));
                    builder.append(')');
                    msg.log(level_WARN, builder.toString(), null, origin);
                }
                MultiPurposeHolder holder =
                        (MultiPurposeHolder)this.target;
                // The same guarded clear as in onClosing: only the socket that failed is dropped.
                synchronized (holder) {
                    WebSocket current =
                            (WebSocket)holder.tertiaryValue;

                    if (current == webSocket) {
                        holder.tertiaryValue = null;
                    }
                }
            }
        }
    }

    @Override
    public final void onMessage(WebSocket webSocket, okio.ByteString frame) {
        // Binary frames matter only to kind 1; other kinds ignore them.
        switch (this.kind) {
            case 1: {
                ((LinkedBlockingQueue)this.target).offer(
                        new SocketBinaryEvent(frame));
                break;
            }
        }
    }

    @Override
    public final void onMessage(WebSocket webSocket, String message) {
        switch (this.kind) {
            case 1: {
                ((LinkedBlockingQueue)this.target).offer(
                        new SocketTextEvent(message));
                break;
            }
            case 2: {
                RingWebRtcSession session =
                        (RingWebRtcSession)this.target;
                try {
                    // An empty frame is skipped before parsing, since JSONObject would reject it.
                    if (message.length() == 0)
                        return ;
                    // Any parse or handling error below is caught and logged with the raw message,
                    // so nothing propagates to OkHttp.
                    JSONObject json = new JSONObject(message);

                    // optString turns a missing method into an empty string, which matches no case
                    // and is logged as unhandled below.
                    String method = json.optString("method");
                    JSONObject body = json.optJSONObject("body");

                    if (method != null) {
                        switch (method) {
                            case "session_started":
                            case "session_created": {
                                // A body without session_id stores an empty string; only a missing
                                // body stores null.
                                session.sessionId =
                                        ((body != null) ?
                                                body.optString("session_id") :
                                                null);
                                Logger2 msg = Logger2.INSTANCE;
                                msg.setTag("cq6");
                                LogLevel level_INFO = LogLevel.INFO;
                                Throwable origin = new Throwable();
                                if (msg.isLoggable(level_INFO)) {
                                    StringBuilder builder =
                                            new StringBuilder();
                                    builder.append(
                                            "[Ring] Live view session created (session_id=");
                                    builder.append(session.sessionId);
                                    builder.append(')');
                                    Logger2.INSTANCE.log(level_INFO, builder.toString(), null, origin);
                                }
                                // Reports value 75 to the call host, following the 60 sent when
                                // the socket opened.
                                session.callHost.notifyListener(75);
                                return ;
                            }
                            case "sdp": {
                                String sdpValue = ((body != null) ?
                                        body.optString("sdp") : null);

                                String sdpType = ((body != null) ?
                                        body.optString("type") : null);

                                // Only a non-empty SDP of type "answer" is used; offers and
                                // untyped bodies are ignored.
                                if (sdpValue == null || sdpValue.length() == 0
                                        || !Intrinsics.areEqual(sdpType, "answer"))
                                    return ;
                                // Holding the session lock keeps peerConnection from changing
                                // while it is read and used.
                                synchronized (session.lock) {
                                    PeerConnection connection =
                                            session.peerConnection;
                                    if (connection != null) {
                                        // In the STABLE state no offer is pending, so a repeated
                                        // answer is logged rather than applied; WebRTC rejects a
                                        // remote answer in that state.
                                        if (connection.signalingState() == PeerConnection.SignalingState.STABLE) {
                                            Logger2 msg = Logger2.INSTANCE;
                                            msg.setTag("cq6");
                                            LogLevel level_WARN = LogLevel.WARN;
                                            Throwable origin = new Throwable();
                                            if (msg.isLoggable(level_WARN)) {
                                                Logger2.INSTANCE.log(level_WARN,
                                                        "[Ring] SDP answer already applied", null, origin);
                                            }
                                        }
                                        else
                                            connection.setRemoteDescription(
                                                    new OfferObserver(
                                                            session,
                                                            connection,
                                                            (byte) 2),
                                                    new SessionDescription(
                                                            SessionDescription.Type.ANSWER,
                                                            sdpValue));
                                    }
                                    return ;
                                }
                            }
                            case "ice": {
                                String iceCandidate = ((body != null) ?
                                        body.optString("ice") : null);

                                if (iceCandidate == null || iceCandidate.length() == 0)
                                    return ;
                                // body is non-null here because a non-empty candidate came from
                                // it. A missing mlineindex defaults to 0, and the index text
                                // doubles as sdpMid, e.g. index 1 gives mid "1".
                                int sdpMLineIndex = body.optInt("mlineindex", 0);
                                IceCandidate candidate = new IceCandidate(
                                        String.valueOf(sdpMLineIndex), sdpMLineIndex,
                                        iceCandidate);
                                synchronized (session.lock) {
                                    PeerConnection connection =
                                            session.peerConnection;
                                    if (connection != null) {
                                        // Until camera options are sent, candidates are buffered
                                        // in pendingSignals under that list's own lock instead of
                                        // being added to the connection.
                                        if (session.cameraOptionsSent)
                                            connection.addIceCandidate(candidate);
                                        else {
                                            synchronized (session.pendingSignals) {
                                                session.pendingSignals.add(candidate);
                                            }
                                        }
                                    }
                                    return ;
                                }
                            }
                            case "rpc": {
                                Logger2 msg = Logger2.INSTANCE;
                                msg.setTag("cq6");
                                LogLevel level_INFO = LogLevel.INFO;
                                Throwable origin = new Throwable();
                                if (msg.isLoggable(level_INFO)) {
                                    StringBuilder builder =
                                            new StringBuilder();
                                    builder.append("[Ring] RPC: ");
                                    // Logs the body's command object if present, otherwise the
                                    // whole body, or null when there is no body.
                                    Object shown = body;
                                    if (body != null) {
                                        Object command = body.optJSONObject("command");
                                        shown = ((command != null) ? command :
                                                body);
                                    }
                                    builder.append(shown);
                                    Logger2.INSTANCE.log(level_INFO, builder.toString(), null, origin);
                                }
                                return ;
                            }
                            case "pong":
                                // Ignored without logging.
                                return ;
                            case "notification": {
                                Logger2 msg = Logger2.INSTANCE;
                                msg.setTag("cq6");
                                LogLevel level_INFO = LogLevel.INFO;
                                Throwable origin = new Throwable();
                                if (msg.isLoggable(level_INFO)) {
                                    StringBuilder builder =
                                            new StringBuilder();
                                    builder.append("[Ring] Notification: ");
                                    builder.append(((body != null) ?
                                            body.optString("text") : null));
                                    Logger2.INSTANCE.log(level_INFO, builder.toString(), null, origin);
                                }
                                return ;
                            }
                            case "close": {
                                Logger2 msg = Logger2.INSTANCE;
                                msg.setTag("cq6");
                                LogLevel level_INFO = LogLevel.INFO;
                                Throwable origin = new Throwable();
                                if (msg.isLoggable(level_INFO)) {
                                    Logger2.INSTANCE.log(level_INFO,
                                            "[Ring] Closed the live view session", null, origin);
                                }
                                // Deactivation is posted to the session's main handler instead of
                                // running on the socket thread.
                                session.mainHandler.post(
                                        new RingSessionDeactivator(session, (byte) 0));
                                return ;
                            }
                            default:
                                break;
                        }
                    }
                    // Reached only when the method matched no case, including an empty method.
                    Logger2 msg = Logger2.INSTANCE;
                    msg.setTag("cq6");
                    LogLevel level_INFO = LogLevel.INFO;
                    Throwable origin = new Throwable();
                    if (msg.isLoggable(level_INFO)) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("[Ring] Unhandled signalling method '");
                        builder.append(method);
                        builder.append('\'');
                        Logger2.INSTANCE.log(level_INFO, builder.toString(), null, origin);
                    }
                } catch (Throwable failure) {
                    Logger2 msg = Logger2.INSTANCE;
                    msg.setTag("cq6");
                    LogLevel level_ERROR = LogLevel.ERROR;
                    if (msg.isLoggable(level_ERROR)) {
                        String text = "[Ring] Failed to process signalling message:\n"
                                .concat(message);
                        Logger2.INSTANCE.log(level_ERROR, text, failure, failure);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        // Only kind 2 reacts to the socket opening.
        switch (this.kind) {
            case 2: {
                Logger2 msg = Logger2.INSTANCE;
                msg.setTag("cq6");
                LogLevel level_INFO = LogLevel.INFO;
                Throwable origin = new Throwable();
                if (msg.isLoggable(level_INFO)) {
                    Logger2.INSTANCE.log(level_INFO, "[Ring] Signalling web socket opened", null, origin);
                }
                ((RingWebRtcSession)this.target).callHost.notifyListener(60);
                RingWebRtcSession session = (RingWebRtcSession)this.target;
                synchronized (session.lock) {
                    PeerConnection connection =
                            session.peerConnection;
                    // The offer goes out only if a peer connection already exists; otherwise
                    // opening sends nothing.
                    if (connection != null) {
                        session.sendOffer(connection);
                    }
                }
                break;
            }
        }
    }

}
