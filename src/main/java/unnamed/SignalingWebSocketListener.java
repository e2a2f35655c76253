/*
 * Handles the events of the WebSocket used for WebRTC signaling by the client held in signaling.
 * On open it reports progress 60 and has the client create an SDP offer. Each text message is
 * decoded into a SocketMessageModel, its payload is Base64-decoded when that works, and it is then
 * dispatched: ICE candidates are added to the peer connection or queued, while an SDP answer
 * clears the main handler's pending work and becomes the remote description. A failure notifies
 * the client's listener and a close stops the client; message handling and offer creation both
 * hold the client's lock.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.Response;
import okhttp3.WebSocket;


import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class SignalingWebSocketListener extends okhttp3.WebSocketListener {
    /**
     * The client whose lock, peer connection, pending candidate list, flags and listener this
     * class reads and changes.
     */
    public final WyzeWebRtcClient signaling;

    public SignalingWebSocketListener(WyzeWebRtcClient webRtcSession2) {
        this.signaling = webRtcSession2;
    }

    @Override
    public final void onClosed(WebSocket connection, int code, String reason) {
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.setTag("");
        // A new Throwable is passed as the log origin to record the call site; it is built even
        // when INFO logging is off.
        Throwable origin = new Throwable();
        if (logger2.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Wyze] Closed web socket", null, origin);
        }
        // A closed socket ends the session: the client is stopped if it is still running.
        this.signaling.stopIfRunning();
    }

    @Override
    public final void onClosing(WebSocket connection, int code, String reason) {
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.setTag("");
        Throwable origin = new Throwable();
        if (logger2.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Wyze] Closing web socket...", null, origin);
        }
    }

    @Override
    public final void onFailure(WebSocket connection, Throwable error, Response response) {
        // A failure is handled only when the server sent a response or the client is still
        // running; a failure with no response after the client stopped is ignored.
        if (response != null || this.signaling.running) {
            // The user-facing message is skipped once the client is closed, but the error is still
            // logged.
            if (!this.signaling.closed) {
                this.signaling.listener.notifyMessage("WebSocket connection failed");
            }
            Logger2 logger2 = Logger2.INSTANCE;
            logger2.setTag("");
            if (logger2.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, "[Wyze] WebSocket connection failed. '" + response + "'", error, error);
            }
        }
    }

    /**
     * Binary frames are ignored; only text frames carry signaling messages.
     */
    @Override
    public final void onMessage(WebSocket connection, okio.ByteString bytes) {
    }

    @Override
    public final void onMessage(WebSocket connection, String text) {
        try {
            String str2 = "";
            WyzeWebRtcClient session = this.signaling;
            // The client lock is held for the whole message, so the peer connection read below
            // cannot be swapped while it is used.
            synchronized (session.lock) {
                PeerConnection peerConnection = session.peerConnection;
                // An empty text or a missing peer connection both take the "empty" warning branch.
                if (text.length() > 0 && peerConnection != null) {
                    // The envelope is parsed with the client's serialization format held in
                    // lazyValue.
                    SocketMessageModel socketMessageModel = (SocketMessageModel) session.lazyValue.decodeFromString(SocketMessageModel.Companion.serializer(), text);
                    String messagePayload = socketMessageModel.messagePayload;
                    // Payloads may arrive Base64-encoded; fall back to the raw text if decoding fails
                    if (messagePayload.length() > 0 && messagePayload.length() % 4 == 0) {
                        try {
                            byte[] decode = Base64.decode(messagePayload, Base64.DEFAULT);
                            messagePayload = new String(decode, kotlin.text.Charsets.UTF_8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Logger2 logger2 = Logger2.INSTANCE;
                    logger2.setTag(str2);
                    Throwable origin = new Throwable();
                    if (logger2.isLoggable(LogLevel.INFO)) {
                        Logger2.INSTANCE.log(LogLevel.INFO, "[Wyze] Web socket message received (" + socketMessageModel.messageType + ", length: " + text.length() + ")", null, origin);
                    }
                    // Only messages with a null or empty correlationId are acted on; any message
                    // carrying a correlation id goes to the skip branch.
                    if (TextUtils.isEmpty(socketMessageModel.correlationId) || Intrinsics.areEqual(null, socketMessageModel.correlationId)) {
                        String str3 = socketMessageModel.messageType;
                        // Message types other than ICE_CANDIDATE and SDP_ANSWER are logged above
                        // and otherwise ignored.
                        if (Intrinsics.areEqual(str3, "ICE_CANDIDATE")) {
                            Log.d("", "ICE_CANDIDATE: ".concat(messagePayload));
                            IceCandidateMessage iceCandidateMessage = (IceCandidateMessage) session.lazyValue.decodeFromString(IceCandidateMessage.Companion.serializer(), messagePayload);
                            IceCandidate candidate = new IceCandidate(iceCandidateMessage.sdpMid, iceCandidateMessage.sdpMLineIndex, iceCandidateMessage.candidate);
                            // When the peer connection rejects the candidate, retryPending decides
                            // whether it is queued or only logged as a failure.
                            if (peerConnection.addIceCandidate(candidate)) {
                                logger2.setTag(str2);
                                Throwable addedOrigin = new Throwable();
                                if (logger2.isLoggable(LogLevel.INFO)) {
                                    Logger2.INSTANCE.log(LogLevel.INFO, "[Wyze] Remote ICE candidate " + FrameDecoder.parseCandidateType(candidate) + " added to local peer connection", null, addedOrigin);
                                }
                            } else {
                                // The pending list has its own monitor, taken here while the
                                // client lock is also held.
                                synchronized (session.pendingCandidates) {
                                    if (!session.retryPending) {
                                        // No SDP answer yet: keep the candidate until the remote description is set
                                        session.pendingCandidates.add(candidate);
                                        logger2.setTag(str2);
                                        Throwable savedOrigin = new Throwable();
                                        if (logger2.isLoggable(LogLevel.WARN)) {
                                            Logger2.INSTANCE.log(LogLevel.WARN, "[Wyze] Saved remote ICE candidate " + FrameDecoder.parseCandidateType(candidate) + " to array for later use. Still waiting for SDP answer.", null, savedOrigin);
                                        }
                                    } else {
                                        logger2.setTag(str2);
                                        Throwable failedOrigin = new Throwable();
                                        if (logger2.isLoggable(LogLevel.ERROR)) {
                                            Logger2.INSTANCE.log(LogLevel.ERROR, "[Wyze] Failed adding remote ICE candidate " + FrameDecoder.parseCandidateType(candidate) + " to local peer connection", null, failedOrigin);
                                        }
                                    }
                                }
                            }
                        } else if (Intrinsics.areEqual(str3, "SDP_ANSWER")) {
                            Log.d(str2, "Canceled SDP OFFER/ANSWER timeouts");
                            // Passing null removes every pending callback and message on the main
                            // handler, not just the offer and answer timeouts.
                            session.mainHandler.removeCallbacksAndMessages(null);
                            String sdp = kotlin.text.StringsKt.replace(((SessionDescriptionMessage) session.lazyValue.decodeFromString(SessionDescriptionMessage.Companion.serializer(), messagePayload)).sdp, str2, "\r\n", false);
                            Log.d(str2, "SDP_ANSWER:\n".concat(sdp));
                            // The answer is applied only while the signaling state is not STABLE;
                            // a second answer arriving after negotiation is logged and dropped.
                            if (peerConnection.signalingState() != PeerConnection.SignalingState.STABLE) {
                                peerConnection.setRemoteDescription(new PeerSdpObserver(session, peerConnection, (byte) 2), new SessionDescription(SessionDescription.Type.ANSWER, sdp));
                            } else {
                                logger2.setTag(str2);
                                Throwable answerOrigin = new Throwable();
                                if (logger2.isLoggable(LogLevel.WARN)) {
                                    Logger2.INSTANCE.log(LogLevel.WARN, "[Wyze] SDP ANSWER already received and initialized", null, answerOrigin);
                                }
                            }
                        }
                    } else {
                        // The warning text always names 'null' as the current correlation id,
                        // because this side keeps none.
                        logger2.setTag(str2);
                        Throwable skippedOrigin = new Throwable();
                        if (logger2.isLoggable(LogLevel.WARN)) {
                            Logger2.INSTANCE.log(LogLevel.WARN, "[Wyze] Skipped message. Current correlationId 'null' is not the same obtained from the message '" + socketMessageModel.correlationId + "'.", null, skippedOrigin);
                        }
                    }
                } else {
                    Logger2 logger22 = Logger2.INSTANCE;
                    logger22.setTag("");
                    Throwable emptyOrigin = new Throwable();
                    if (logger22.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN, "[Wyze] Web socket message received (empty)", null, emptyOrigin);
                    }
                }
            }
        } catch (Throwable th) {
            Logger2 logger23 = Logger2.INSTANCE;
            logger23.setTag("");
            if (logger23.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, "[Wyze] Failed to process web socket message:\n".concat(text), th, th);
            }
        }
    }

    @Override
    public final void onOpen(WebSocket connection, Response response) {
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.setTag("");
        Throwable origin = new Throwable();
        if (logger2.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO, "[Wyze] Web socket opened", null, origin);
        }
        // Progress is reported before the offer is built, while the lock is not yet held.
        this.signaling.listener.onProgress(60);
        WyzeWebRtcClient session = this.signaling;
        // The offer is created under the client lock and only when a peer connection already
        // exists.
        synchronized (session.lock) {
            PeerConnection peerConnection = session.peerConnection;
            if (peerConnection != null) {
                session.createOffer(peerConnection);
            }
        }
    }
}
