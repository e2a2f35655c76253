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
 * CloudTuyaProvider (not yet in the start closure) also calls the player members (addListener,
 * onPlaybackRequested, setDataSource, onReset, ...) and reads deviceInfo/productName/bitrateMeter;
 * those wait for the Tuya relay and talk classes.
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
}
