package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.concurrent.atomic.LongAdder;

/**
 * Stand-in for the Tuya camera session (CloudTuyaProvider.session): the class stands in no source
 * under any name, and its connection (gateway login, P2P set-up) is not in the code. It holds only
 * what the Tuya stream, talk and audio code around it reads and writes: the camera's settings and
 * context, what the viewer asked for (CameraState2), the active talk, the audio playback state and
 * sinks, the video sink, the stream's codec name and a byte count of the video it forwarded.
 * CloudTuyaProvider calls the player members (addListener, onPlaybackRequested, setDataSource, onReset,
 * ...) and reads deviceInfo/productName/bitrateMeter: they keep the viewer's requests and sinks; as the
 * connection is not in the code, a video request is answered with a plain failure on the video sink.
 */
public final class TuyaSession extends ActionQueueBase {
    /** The app context (CloudTuyaProvider.getSession); the talk sender records with it. */
    public final Context context;
    public final CameraSettings settings;
    public final int flags;
    /** The talk now running; a talk that is no longer this one sends nothing. */
    public volatile TalkState activeTalk;
    public volatile boolean audioPlaying;
    public ArloErrorHandler audioHandler;
    public AudioCodecCallbacks callbacks;
    public VideoDecoderListener videoDecoderListener;
    /** "H.264" or "H.265", as the last video access unit showed (MultiModeHandler). */
    public String codecName;
    /** Bytes of video forwarded to the decoder. */
    public final LongAdder trafficCounter = new LongAdder();

    public TuyaSession(Context context, CameraSettings settings, int flags) {
        super((byte) 3);
        this.context = context;
        this.settings = settings;
        this.flags = flags;
    }

    /** Ends audio playback: the audio request is cleared and its handler and callbacks dropped. */
    public final void stopAudio() {
        ((CameraState2) this.state).stopAudio();
        this.audioPlaying = false;
        this.audioHandler = null;
        this.callbacks = null;
    }

    /** The camera's P2P device info; null while no connection gave it. */
    public org.json.JSONObject deviceInfo;
    public String productName = "";
    public volatile boolean alarmsEnabled;
    public final BitrateMeter bitrateMeter = new BitrateMeter();

    public final void addListener(VideoDecoderListener listener) {
        this.videoDecoderListener = listener;
        ((CameraState2) this.state).startVideo();
        if (listener != null) {
            listener.onDecoderError(ErrorCode2.ERROR_GENERAL, "Tuya P2P connection is not in the code");
        }
    }

    public final void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler handler) {
        this.callbacks = callbacks;
        this.audioHandler = handler;
    }

    public final void onReset() {
        ((CameraState2) this.state).startAudio();
        this.audioPlaying = true;
    }

    public final void onDisconnect() {
        stopAudio();
    }

    public final void release() {
        ((CameraState2) this.state).stopVideo();
        this.videoDecoderListener = null;
    }

    /** Talk: without a connection there is no talk to start. */
    public final void setDataSource(AudioLevelListener listener, android.net.Uri uri) {
        this.activeTalk = null;
    }

    public final void onStop() {
        this.activeTalk = null;
    }

    public final boolean isActive() {
        return ((CameraState2) this.state).has(1);
    }
}
