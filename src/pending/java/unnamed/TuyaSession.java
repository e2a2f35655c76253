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
 */
public final class TuyaSession extends ActionQueueBase {
    /** The context the talk sender records with (CoroutineLambda kind 20). */
    public final Context config;
    public final CameraSettings settings;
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

    public TuyaSession(Context context, CameraSettings settings) {
        super((byte) 3);
        this.config = context;
        this.settings = settings;
    }

    /** Ends audio playback: the audio request is cleared and its handler and callbacks dropped. */
    public final void stopAudio() {
        ((CameraState2) this.state).stopAudio();
        this.audioPlaying = false;
        this.audioHandler = null;
        this.callbacks = null;
    }
}
