/*
 * Bridges camera playback and talk callbacks to one WebRTC session. Each callback updates the
 * CameraState2 held in state, then stores or clears the listener involved, and posts a
 * MainThreadTask with its own kind byte to the main-thread Handler. The state calls come in pairs:
 * setDataSource with onStop for talk, addListener with release for video, and onReset with
 * onDisconnect for audio. openSession replaces any current RingWebRtcSession with a new one,
 * configures it and connects it; closeSession and onSessionError drop it. generation goes up on
 * every replace or drop. sendRpcCommand sends a JSON-RPC 2.0 command as an "rpc" signaling message
 * over the current session.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStreamTrack;
import org.webrtc.audio.AudioDeviceModule;

public final class CameraDelegate extends ActionQueueBase implements PlayerController2, CameraStreamListener, AudioStreamer {
    public static final int DEFAULT_MODE = 0;
    public final Context context;
    public final CameraSettings settings;
    public final long doorbotId;
    public final Handler mainHandler;
    public final ReconnectTimer resourceHolder;
    public RingWebRtcSession rtcSession;
    /**
     * Raised by openSession, by closeSession when idle and by the reconnect path of
     * onSessionError; openSession hands the new value to the session's holder.
     */
    public int generation;
    public String authToken;
    public AudioCodecCallbacks audioCallbacks;
    public AudioLevelListener audioLevelListener;
    public AudioReader audioReader;
    public VideoDecoderListener videoListener;
    public ArloErrorHandler errorHandler;

    public CameraDelegate(Context context, CameraSettings settings, long doorbotId, String authToken) {
        super((byte) 3);
        // getClass() is a null check: a null token throws NullPointerException before any field is
        // assigned.
        authToken.getClass();
        this.context = context;
        this.settings = settings;
        this.doorbotId = doorbotId;
        this.authToken = authToken;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // closeSession cancels this timer's timeout, and onSessionError only reconnects when
        // postDelayedClose returns true.
        this.resourceHolder = new ReconnectTimer(new DispatchCallable(this, (byte) 25), this.mainHandler);
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks listener, ArloErrorHandler reconnectListener) {
        listener.getClass();
        reconnectListener.getClass();
        this.audioCallbacks = listener;
        this.errorHandler = reconnectListener;
    }

    @Override
    public final void onStop() {
        CameraState2 state2 = (CameraState2) this.state;
        state2.stopTalk();

        // Undoes setDataSource, which sets this flag only when the autoStart default is on.
        AlarmScheduler.getInstance(this.context).active = false;

        AudioLevelListener audioLevelListener = this.audioLevelListener;
        if (audioLevelListener != null) {
            ((AudioPanel) audioLevelListener).resetSendState();
        }
        // Cleared after the reset, so a later setDataSource installs a fresh panel.
        this.audioLevelListener = null;

        MainThreadTask task = new MainThreadTask(this, (byte) 1);
        this.mainHandler.post(task);
    }

    @Override
    public final boolean isReleased() {
        return ((CameraState2) this.state).isIdle();
    }

    @Override
    public final void addListener(VideoDecoderListener cameraStreamListener) {
        cameraStreamListener.getClass();
        this.videoListener = cameraStreamListener;
        ((CameraState2)this.state).startVideo();

        MainThreadTask task = new MainThreadTask(this, (byte) 5);
        this.mainHandler.post(task);
    }

    public final void closeSession() {
        // Only tears down when state reports idle; otherwise the session, the timer and generation
        // stay as they are.
        if (((CameraState2)this.state).isIdle()) {
            this.generation++;
            this.resourceHolder.cancelTimeout();
            RingWebRtcSession webRtcSession = this.rtcSession;
            if (webRtcSession != null) {
                webRtcSession.deactivate();
            }
            this.rtcSession = null;
        }
    }

    public final void openSession() {
        // Any previous session is deactivated and dropped first, so this field holds at most one
        // session.
        RingWebRtcSession session2 = this.rtcSession;
        if (session2 != null) {
            session2.deactivate();
        }
        this.rtcSession = null;

        // Pre-increment: if generation is 4, the new session's holder is tagged 5, and later bumps
        // leave it out of date.
        int gen = ++this.generation;
        session2 = new RingWebRtcSession(new TypeTaggedHolder(this, gen, (byte) 6));
        this.rtcSession = session2;

        // When state has flag 4, the microphone is unmuted and the audio track is enabled before
        // the session connects.
        if (((CameraState2) this.state).has(4)) {
            RingWebRtcSession session3 = session2;
            AudioDeviceModule audioDeviceModule = session3.audioDeviceModule;
            if (audioDeviceModule != null) {
                audioDeviceModule.setMicrophoneMute(false);
            }
            session3.microphoneEnabled = true;
            // active and audioTrack are read under the session lock, the same lock that guards
            // connect below.
            synchronized (session3.lock) {
                if (session3.active) {
                    MediaStreamTrack track = session3.audioTrack;
                    if (track != null) {
                        track.setEnabled(true);
                    }
                }
            }
            // Options are resent only if they were already sent once.
            if (session3.cameraOptionsSent) {
                session3.sendCameraOptions();
            }
        }

        RingWebRtcSession session4 = session2;
        Context context = this.context;
        long id = this.doorbotId;
        String token = this.authToken;
        // Null checks on context and token before they are copied into the session.
        context.getClass();
        token.getClass();
        session4.context = context;
        session4.doorbotId = id;
        session4.authToken = token;
        session4.active = true;

        VideoDecoderListener listener = this.videoListener;
        if (listener != null) {
            listener.onDecoderStatus(30000);
        }

        // connect runs only if active is still true when the lock is taken.
        synchronized (session4.lock) {
            if (session4.active) {
                session4.connect();
            }
        }
    }

    public final void onSessionError(String error) {
        // Reconnects only when not idle and the timer accepts a delayed close; otherwise the error
        // is dropped without logging.
        if (!((CameraState2) this.state).isIdle() && this.resourceHolder.postDelayedClose()) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("s46");
            Throwable throwable = new Throwable();
            LogLevel level = LogLevel.WARN;
            if (logger.isLoggable(level)) {
                // Builds, for example, "[Ring] [uid <serverUrl>] timeout; reconnecting".
                String message = MessageBuilder2.concat("[Ring] [uid ", this.settings.serverUrl, "] ", error, "; reconnecting");
                Logger2.INSTANCE.log(level, message, null, throwable);
            }
            // The bump happens before the session is dropped, so the current value no longer
            // matches the dropped session's tag.
            this.generation++;

            VideoDecoderListener listener = this.videoListener;
            if (listener != null) {
                listener.onDecoderError(ErrorCode2.ERROR_GENERAL, error);
            }

            RingWebRtcSession session = this.rtcSession;
            if (session != null) {
                session.deactivate();
            }
            this.rtcSession = null;
        }
    }

    /**
     * Returns false without sending when there is no session, when its sessionId is null or empty,
     * or when it has no webSocket; a null method throws first.
     */
    public final boolean sendRpcCommand(String method, String direction, Float speed) throws JSONException {
        method.getClass();
        RingWebRtcSession session = this.rtcSession;
        if (session == null) return false;

        String ssrc = session.sessionId;

        if (ssrc != null && ssrc.length() != 0 && session.webSocket != null) {
            // Inner params: a millisecond timestamp, version 1 and the client id. direction and
            // speed are added only when non-null, so ("m", "left", null) yields no speed key.
            JSONObject params = new JSONObject();
            params.put("timestamp", System.currentTimeMillis());
            params.put("version", 1);
            params.put("sessionId", session.clientId);
            if (direction != null) params.put("direction", direction);
            if (speed != null) params.put("speed", speed.floatValue());

            JSONObject rpc = new JSONObject();
            rpc.put("jsonrpc", "2.0");
            rpc.put("method", method);
            // Each call gets a fresh random UUID as the JSON-RPC id.
            rpc.put("id", UUID.randomUUID().toString());
            rpc.put("params", params);

            // The outer envelope carries the doorbot id, the server session id and the RPC object
            // under "command".
            JSONObject data = new JSONObject();
            data.put("doorbot_id", session.doorbotId);
            data.put("session_id", ssrc);
            data.put("command", rpc);

            RingWebRtcSession.sendSignalingMessage(session, "rpc", data);
            return true;
        }
        return false;
    }

    @Override
    public final void onReset() {
        ((CameraState2) this.state).startAudio();

        // onOpened runs after the audio state starts and before the task is posted.
        AudioCodecCallbacks callbacks = this.audioCallbacks;
        if (callbacks != null) {
            callbacks.onOpened();
        }

        MainThreadTask task = new MainThreadTask(this, (byte) 4);
        this.mainHandler.post(task);
    }

    @Override
    public final void onDisconnect() {
        ((CameraState2) this.state).stopAudio();

        // Kind 3 task; unlike closeSession, this leaves the session in place.
        MainThreadTask task = new MainThreadTask(this,(byte) 3);
        this.mainHandler.post(task);
    }

    @Override
    public final void setDataSource(AudioLevelListener listener, Uri uri) {
        listener.getClass();
        this.audioLevelListener = listener;
        ((CameraState2) this.state).startTalk();
        // The listener must be an AudioPanel, or the cast throws ClassCastException.
        AudioPanel audioPanel = (AudioPanel) listener;
        audioPanel.postGraphUpdate();

        Context appContext = this.context;
        if (DefaultSettings.getInstance(appContext).autoStart) {
            AlarmScheduler.getInstance(appContext).active = true;
        }

        MainThreadTask task = new MainThreadTask(this,(byte) 0);
        this.mainHandler.post(task);

        // Send volume is zeroed after the task is posted.
        audioPanel.setSendVolume((short) 0);
    }

    @Override
    public final void release() {
        ((CameraState2) this.state).stopVideo();
        // The reader's track is released and the field cleared before callbacks hear onClosed.
        AudioReader audioReader = this.audioReader;
        if (audioReader != null) {
            audioReader.releaseTrack();
        }
        this.audioReader = null;

        AudioCodecCallbacks callbacks = this.audioCallbacks;
        if (callbacks != null) {
            callbacks.onClosed();
        }

        MainThreadTask task = new MainThreadTask(this, (byte) 2);
        this.mainHandler.post(task);
    }

    public final boolean hasAlarms() {
        // True when state has flag 2.
        return ((CameraState2) this.state).has(2);
    }
}
