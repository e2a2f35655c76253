package unnamed;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;

import java.util.concurrent.Executors;

import kotlin.jvm.internal.Ref;

/**
 * A holder of several roles, picked by the constructor; these two:
 * - the scanner's camera prober (DiscoverySession.items; probeCamera for each found camera, its
 *   work on quinary, which DiscoverySession.stop shuts down). The probes themselves (default
 *   logins and other weaknesses of a found camera) are not in the code, so a camera is not probed;
 * - kind 14: the RtspCallback of one RtspClient audio session of RtspAudioThread: the audio track's
 *   codec (kept in response.value) and its frames go to provider.callbacks, and receivedFlag tells
 *   the thread that audio came.
 */
public final class MultiRoleHolder implements RtspCallback {
    public final byte kind;
    // Slots whose meaning the role gives; other callers fill and reuse them (e.g. HiChipThread's
    // call context, DiscoverCallback's callback slot).
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;
    public Object extra;
    public Object quinary;

    public MultiRoleHolder(Context context, ScanCallbacks callbacks) {
        this.kind = 0;
        this.primary = context;
        this.secondary = callbacks;
        this.tertiary = null;
        this.quaternary = null;
        this.extra = null;
        this.quinary = Executors.newSingleThreadExecutor();
    }

    public MultiRoleHolder(BaseStreamProvider provider, ApiResponse response, String prefix, Ref.BooleanRef receivedFlag, RtspAudioThread thread, byte kind) {
        this.kind = kind;
        this.primary = provider;
        this.secondary = response;
        this.tertiary = prefix;
        this.quaternary = receivedFlag;
        this.extra = thread;
        this.quinary = null;
    }

    /** Probes a camera the scan found (see the class comment: the probes are not in the code). */
    public final void probeCamera(CameraSettings settings) {
        Log.w("Scanner", "Camera probes are not in the code; " + settings.host + " is not probed");
    }

    @Override
    public final void onConnecting() {
    }

    @Override
    public final void onFailed(String message) {
        Throwable trace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, tertiary + "RTSP audio failed with message '" + message + "'", null, trace);
        }
        AudioCodecCallbacks callbacks = ((BaseStreamProvider) primary).callbacks;
        if (callbacks != null) {
            callbacks.onMessage(message);
        }
    }

    @Override
    public final void onUnauthorized() {
        Throwable trace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, tertiary + "RTSP audio failed unauthorized", null, trace);
        }
    }

    @Override
    public final void onStreamInfo(StreamInfoPair streams) {
        ApiResponse response = (ApiResponse) secondary;
        response.value = null;
        AudioStreamInfo audioTrack = (AudioStreamInfo) streams.second;
        if (audioTrack == null) {
            return;
        }
        short codecType = RtpAudioCodecs.codecOf(audioTrack.codecId);
        // -1: no supported codec; the context stays null and audio frames are dropped.
        if (codecType == -1) {
            Throwable trace = new Throwable();
            if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                Logger2.INSTANCE.log(LogLevel.WARN, tertiary + "Unsupported RTSP audio codec " + audioTrack.codecId, null, trace);
            }
            return;
        }
        AudioCodecContext context = new AudioCodecContext(codecType);
        context.setCodecParams(codecType, 0, audioTrack.sampleRate, (short) audioTrack.channels, (short) (codecType == 11 ? 1 : -1));
        context.extraData = audioTrack.extraData;
        response.value = context;
    }

    @Override
    public final void onVideoFrame(int payloadSize, long timestampUs, byte[] payload) {
    }

    @Override
    public final void onAudioFrame(int payloadSize, long timestampUs, byte[] payload) {
        BaseStreamProvider provider = (BaseStreamProvider) primary;
        ((Ref.BooleanRef) quaternary).element = true;
        ((RtspAudioThread) extra).lastActivityTime = System.currentTimeMillis();
        provider.meter.addSample(payloadSize);
        AudioCodecContext context = (AudioCodecContext) ((ApiResponse) secondary).value;
        AudioCodecCallbacks callbacks = provider.callbacks;
        if (context != null && callbacks != null) {
            callbacks.onAudioFrame(context, payload, 0, payloadSize, timestampUs);
        }
    }

    @Override
    public final void onMetadata(byte[] payload) {
    }

    @Override
    public final void onDisconnecting() {
    }

    @Override
    public final void onDisconnected() {
    }
}
