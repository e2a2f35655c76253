package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

/**
 * Stand-in for the HiIpcam HTTP camera's shared session (StageHost's "intercom stage"): the class
 * is in the code under no name. Here is only the state its stream threads read (CameraStreamThread2:
 * video and audio over /livestream): the camera, the video listener, the audio listeners, the
 * bitrate meter and the audio-failure toast's time. How the session restarts its audio after a
 * codec change is not in the code, so resetStream fails plainly (the audio loop reports it and
 * reconnects). For the talkback (HiChipThread variant 0) it holds the fields that thread reads and
 * writes; the two RTP header templates the talkback sends are not in the code and stay null.
 * StageHost's start/stop members are written from StageHost's calls: video and audio each run one
 * CameraStreamThread2, the talkback one HiChipThread invite on the camera's HTTP port. Its state is
 * a CameraState2 (kind 3), as StageHost reads it.
 */
public final class IntercomCall extends ActionQueueBase implements AudioInput {
    public final Context context;
    public final CameraSettings settings;
    public final ModelSettings modelSettings;
    public final int options;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BitrateMeter bitrateMeter = new BitrateMeter();
    public volatile VideoDecoderListener listener;
    public volatile AudioCodecCallbacks statusListener;
    public volatile ArloErrorHandler noiseListener;
    /** When the audio-failure toast was last posted (CameraStreamThread2); at most one per 5 s. */
    public long lastRetryTime;
    /**
     * Talkback (HiChipThread): the call state (socket, codec, header in use), the audio panel and the
     * running sender; whoever starts the talkback sets them (that start is not in the code).
     */
    public MultiRoleHolder holder;
    public Object panel;
    public byte[] inviteHeader;
    public byte[] ackHeader;
    public DelegateHolder delegate;
    /** The context the talkback sender (DelegateHolder) is made with. */
    public final Context audioInput;

    public IntercomCall(Context context, CameraSettings settings, ModelSettings modelSettings, int options) {
        super((byte) 3);
        this.context = context;
        this.audioInput = context;
        this.settings = settings;
        this.modelSettings = modelSettings;
        this.options = options;
    }

    private CameraStreamThread2 videoThread;
    private CameraStreamThread2 audioThread;

    private CameraState2 callState() {
        return (CameraState2) this.state;
    }

    public final void startVideo(VideoDecoderListener listener) {
        CoreUtils.assertNotNull(listener, null);
        this.listener = listener;
        if (videoThread == null) {
            videoThread = new CameraStreamThread2(this, (byte) 1);
            videoThread.start();
        }
        callState().startVideo();
    }

    public final boolean isVideoStarted() {
        return callState().has(CameraState2.VIDEO);
    }

    /** The audio listeners; updateAudio starts the audio. */
    public final void startAudio(AudioCodecCallbacks statusListener, ArloErrorHandler noiseListener) {
        CoreUtils.assertNotNull(statusListener, null);
        CoreUtils.assertNotNull(noiseListener, null);
        this.statusListener = statusListener;
        this.noiseListener = noiseListener;
    }

    public final synchronized void updateAudio() {
        settings.useHttps = true;
        if (audioThread == null) {
            audioThread = new CameraStreamThread2(this, (byte) 0);
            audioThread.start();
        }
        callState().startAudio();
        statusListener.onOpened();
    }

    public final synchronized void stopAudio() {
        if (audioThread != null) {
            audioThread.requestStop();
            audioThread = null;
        }
        callState().stopAudio();
        settings.useHttps = false;
    }

    public final boolean isAudioStarted() {
        return callState().has(CameraState2.AUDIO);
    }

    /** The talkback: the invite to the camera's HTTP port with the camera's user and password. */
    public final void startTalk(AudioLevelListener panel, Uri uri) {
        this.panel = panel;
        // Only the holder's slots are used: HiChipThread keeps the call's socket, codec and header in them.
        this.holder = new MultiRoleHolder(context, null);
        settings.useSrtp = true;
        callState().startTalk();
        new HiChipThread(this, CameraSettings.getHost(context, settings), CameraSettings.getHttpPort(context, settings),
                settings.username, settings.password).start();
    }

    public final void stopTalk() {
        if (delegate != null) {
            delegate.stop();
        }
        callState().stopTalk();
        settings.useSrtp = false;
    }

    public final void release() {
        if (videoThread != null) {
            videoThread.requestStop();
            videoThread = null;
        }
        callState().stopVideo();
    }

    public final boolean isStopped() {
        return callState().isIdle();
    }

    /** A started audio player for the decoded 8 kHz audio, with the camera's level, squelch and alarm settings. */
    public final AudioReader createAudioReader() {
        return AppUtils2.startCameraStream(context, settings, noiseListener, 8000);
    }

    public final void resetStream() {
        throw new IllegalStateException("HiIpcam audio stream reset is not in the code");
    }

    /** A video packet that is not H.264 (RTP payload type 96); the thread reconnects. */
    public final void onUnexpectedPayload() {
        Log.w("IntercomCall", "Unexpected video payload type, reconnecting");
    }

    // AudioInput: the talkback's microphone recorder (HiChipThread sets this call as its listener).

    @Override
    public void onStart() {
    }

    /**
     * Recorded talkback samples. Their framing towards the camera (the RTP header templates
     * inviteHeader/ackHeader) is not in the code, so they are not sent.
     */
    @Override
    public void onAudioSamples(short[] samples, int count) {
    }

    /** The recorder stopped: the sender is gone and the panel's send state is reset. */
    @Override
    public void onRecordingStopped() {
        this.delegate = null;
        if (this.panel != null) {
            ((AudioPanel) this.panel).resetSendState();
        }
    }
}
