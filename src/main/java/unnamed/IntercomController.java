/*
 * Connects a camera's talk, listen and video paths to the app's player and audio-panel callbacks.
 * Each registration call (addListener, setDataSource, onReset) first makes sure the shared talk
 * worker thread exists, then advances the CameraState2 stage held in the inherited state field.
 * The matching stop calls (release, stopTalk, onDisconnect) clear their stage, and they stop the
 * worker only when the stage then reports idle. Microphone samples reach onAudioSamples, which
 * packs them into a reused byte buffer and sends them through the native talk call using the
 * worker's handle, but only while stage flag 4 is set.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;

import java.util.Locale;

/**
 * Drives talkback for a Foscam camera. A worker thread owns the SDK handle, and outgoing PCM is
 * sent through EllaRaJNI.SendTalkData. Stage flags in state decide which calls have any effect.
 */
public final class IntercomController extends ActionQueueBase
        implements PlayerController2, CameraStreamListener, AudioStreamer, Progressive, StatusDescriber,
        FloatSupplier, AudioInput {

    public static final Object LOCK = new Object();
    public static boolean talkActive = false;

    public final Context context;
    public final CameraSettings settings;
    /**
     * Narrowed from the constructor's int, so values above 127 wrap: 200 becomes -56.
     */
    public final byte codecId;
    public final BitrateMeter gainControl = new BitrateMeter();
    /**
     * Grows only and is reused across onAudioSamples calls, so it can be longer than the bytes
     * actually sent.
     */
    public byte[] sendBuffer;

    public VideoDecoderListener videoSink;
    public AudioCodecCallbacks audioSink;
    public ArloErrorHandler audioListener;

    public AudioLevelListener streamSource;
    public Uri streamUri;

    public AudioReader audioStream;
    public DelegateHolder videoStream;
    public FoscamStreamThread talkWorker;
    public DevInfo deviceInfo = null;

    /**
     * Context and settings are asserted non-null before they are stored.
     */
    public IntercomController(Context context, CameraSettings settings, int codecId) {
        super((byte) 3);
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(settings, null);
        this.context = context;
        this.settings = settings;
        this.codecId = (byte) codecId;
    }

    // Maps a Foscam SDK result code to readable text.
    public static String describeError(int code) {
        switch (code) {
            case 0: return "Success";
            case 1: return "Failed";
            case 2: return "Username or password error";
            case 3: return "Exceed max users";
            case 4: return "No permission";
            case 5: return "Unsupported";
            case 6: return "Buffer full";
            case 7: return "Arguments error";
            case 8: return "Unknown";
            case 9: return "No login";
            case 10: return "No online";
            case 11: return "Access denied";
            case 12: return "Data parse error";
            default:
                break;
        }
        // Codes outside 0..12 fall through to these exact-value checks, so for example
        // describeError(13) returns "n/a".
        if (code == 251658240) return "Handle error";
        if (code == 267386880) return "Timeout";
        if (code == 266338304) return "Canceled by user";
        if (code == 265289728) return "API timer error";
        return "n/a";
    }

    @Override
    public void onStop() {
        // Delegates to stopTalk, so it has an effect only while the talk flag is set.
        stopTalk();
    }

    @Override
    public void onPlaybackRequested(AudioCodecCallbacks audio, ArloErrorHandler error) {
        CoreUtils.assertNotNull(audio, null);
        CoreUtils.assertNotNull(error, null);
        // audioListener is later handed to the audio stream in startAudioStream, so this must run
        // before that stream is built.
        audioSink = audio;
        audioListener = error;
    }

    @Override
    public void addListener(VideoDecoderListener listener) {
        CoreUtils.assertNotNull(listener, null);
        videoSink = listener;
        // The buffer size is maxCacheCount times 1000: a count of 5 reports 5000.
        int bufferSize = DefaultSettings.getInstance(context).maxCacheCount * 1000;
        videoSink.onDecoderStatus(bufferSize);
        ensureTalkWorker();
        ((CameraState2) state).startVideo();
    }

    @Override
    public void setDataSource(AudioLevelListener source, Uri uri) {
        CoreUtils.assertNotNull(source, null);
        streamSource = source;
        // startVideoStream reads streamUri later, so the URI is stored before the worker and stage
        // are started.
        streamUri = uri;
        ensureTalkWorker();
        // The source is cast to AudioPanel here and in onAudioSamples, so in practice it must be
        // one.
        settings.useSrtp = true;
        ((CameraState2) state).startTalk();
        ((AudioPanel) streamSource).postGraphUpdate();
    }

    public void stopTalk() {
        CameraState2 stage = (CameraState2) state;
        // The guard turns repeated calls into no-ops once flag 4 has been cleared, and useSrtp is
        // reset only on this path, undoing setDataSource.
        if (stage.has(4)) {
            stage.stopTalk();
            settings.useSrtp = false;
            // The worker survives unless the stage reports idle after the talk stage is cleared.
            stopTalkWorker();
            AlarmScheduler.getInstance(context).active = false;
        }
    }

    @Override
    public void onReset() {
        // Paired with onDisconnect, which sets useHttps back to false.
        settings.useHttps = true;
        ensureTalkWorker();
        ((CameraState2) state).startAudio();
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void release() {
        ((CameraState2) state).stopVideo();
        stopTalkWorker();
    }

    @Override
    public void onDisconnect() {
        ((CameraState2) state).stopAudio();
        stopTalkWorker();
        settings.useHttps = false;
    }

    @Override
    public void onAudioSamples(short[] pcm, int length) {
        if (!((CameraState2) state).has(4))
            return;

        // Two bytes per 16-bit sample: 160 samples give 320 bytes.
        int rawLength = length << 1;
        byte[] buffer = sendBuffer;
        // A buffer left from a larger earlier call is kept; only its first rawLength bytes are
        // sent.
        if (buffer == null || buffer.length < rawLength) {
            sendBuffer = new byte[rawLength];
            buffer = sendBuffer;
        }

        FoscamStreamThread worker = talkWorker;
        // The handle is read once into a local. Any negative value means no live session, so the
        // samples are dropped.
        int handle = worker != null ? worker.handle : -1;
        if (handle <= -1)
            return;

        // Sample i goes to byte offset 2i, using the byte order chosen by BitReader2.writeShort.
        for (int i = 0; i < length; i++) {
            int offset = i << 1;
            BitReader2.writeShort(pcm[i], offset, buffer);
        }

        // The level is computed from the raw PCM and shown on the panel before the send.
        short level = AppUtils2.computeAudioLevel(pcm, 0, length);
        ((AudioPanel) streamSource).setSendVolume(level);

        EllaRaJNI.SendTalkData(handle, sendBuffer, rawLength);
    }

    @Override
    public String describe() {
        DevInfo info = deviceInfo;
        // Returns null until deviceInfo is set; otherwise it builds labelled lines such as
        // "Product name - X" separated by newlines.
        if (info != null) {
            Locale locale = Locale.US;
            String product = info.productName;
            String name = info.devName;
            String firmware = info.firmwareVer;
            String hardware = info.hardwareVer;
            String serial = info.serialNo;
            String mac = info.mac;
            StringBuilder sb = new StringBuilder("Product name - ").append(product).append("\nDevice name - ").append(name)
                    .append("\nFirmware version - ");
            ProtocolUtils.appendFour(sb, firmware, "\nHardware version - ", hardware, "\nSerial number - ");
            return MessageTypes.finish(serial, "\nMAC - ", mac, sb);
        }
        return null;
    }

    @Override
    public boolean isActive() {
        return ((CameraState2) state).has(1);
    }

    @Override
    public boolean isReleased() {
        return ((CameraState2) state).isIdle();
    }

    public boolean isSendAllowed() {
        return ((CameraState2) state).has(2);
    }

    @Override
    public float getValue() {
        return gainControl.averageSamples();
    }

    public final void ensureTalkWorker() {
        CameraState2 stage = (CameraState2) state;
        // A fresh worker is required whenever the stage is idle, and the null assertion means the
        // previous one must already have been cleared by stopTalkWorker.
        if (stage.isIdle() || talkWorker == null) {
            CoreUtils.assertNull(talkWorker, null);
            talkWorker = new FoscamStreamThread(this);
            talkWorker.start();
        }
    }

    public final void stopTalkWorker() {
        // The reference is dropped after stopping so that ensureTalkWorker can start a new thread.
        if (talkWorker != null && ((CameraState2) state).isIdle()) {
            talkWorker.interrupt();
            talkWorker.requestStop();
            talkWorker = null;
        }
    }

    public final void startAudioStream() {
        // Must be called at most once while audioStream is still unset.
        CoreUtils.assertNull(audioStream, null);
        PlayerFactory factory = PlayerFactory.getInstance(context);
        audioStream = factory.create(context, settings);
        audioStream.sampleRate = 8000;
        audioStream.alarmTriggered = true;

        // The amplify factor is twice the saturation setting: 3 gives 6.
        int amplify = settings.saturation << 1;
        audioStream.setAmplifyFactor(amplify);

        // The squelch time is maxFileCount times 1000, paired with the brightness setting as the
        // level.
        int squelch = DefaultSettings.getInstance(context).maxFileCount * 1000;
        audioStream.setSquelch(settings.brightness, squelch);
        audioStream.setAlarmListener(audioListener, settings.contrast);
        audioStream.start();
    }

    public final void startVideoStream() {
        CoreUtils.assertNull(videoStream, null);
        Object instance = DelegateHolder.instance;
        // Uses the URI stored by setDataSource and registers this controller on the stream's
        // delegate.
        videoStream = new DelegateHolder(context, 8000, 480, streamUri);
        ((StreamListener) videoStream.delegate).setListener(this);
        videoStream.start();
    }

    /**
     * Intentionally no-op callbacks.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onRecordingStopped() {
    }
}
