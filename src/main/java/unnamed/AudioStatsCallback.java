/*
 * Handles two WebRTC callbacks for one session. Stats reports are scanned for inbound RTP entries,
 * and the audio and video byte counters become per-report differences that are fed to the
 * session's sample holder. The session's connecting flag is cleared after every report, even when
 * the scan throws. Played-back audio buffers go to the camera stream source's audio sink, which is
 * created on first use with the buffer's sample rate. The sink's current level is then passed to
 * an optional volume listener.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 *  Nest edition for statistics callback.
 */

final public class AudioStatsCallback implements RTCStatsCollectorCallback, JavaAudioDeviceModule.PlaybackSamplesReadyCallback {

    /**
     * The session this callback reads and updates; both callbacks share it, and it also supplies
     * the owner used for playback.
     */
    public final WebRtcSession state;

    public AudioStatsCallback(WebRtcSession self) {
        this.state = self;
    }

    @Override
    public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
        var self = this.state;
        try {
            for (Map.Entry<String, RTCStats> entry : rtcStatsReport.getStatsMap().entrySet()) {
                RTCStats stat = entry.getValue();
                if (Intrinsics.areEqual(stat.getType(), "inbound-rtp")) {
                    var kind = stat.getMembers().get("kind");
                    if (Intrinsics.areEqual(kind, "audio")) { // kind = audio
                        var memberThing = stat.getMembers().get("bytesReceived");
                        var kindNumber = memberThing instanceof Number ? (Number)memberThing : null;
                        // A missing or non-numeric bytesReceived member counts as 0.
                        long bytesReceived = kindNumber != null ? kindNumber.longValue() : 0;

                        // lastRefreshTime holds the previous audio bytesReceived total, not a
                        // time. Zero means there is no baseline yet, so the first report only
                        // stores the total and later reports add the difference: totals of 1000
                        // and then 1500 add a sample of 500.
                        long lastAudioBytes = self.lastRefreshTime;
                        if (lastAudioBytes == 0)
                            self.lastRefreshTime = bytesReceived;
                        else {
                            // The difference is cast to int, and a total lower than the stored one
                            // gives a negative sample.
                            int bytesReceivedSinceLastCheck = (int) (bytesReceived - lastAudioBytes);
                            self.stateHolder.addSample(bytesReceivedSinceLastCheck);
                            self.lastRefreshTime = bytesReceived;
                        }
                    } else if (Intrinsics.areEqual(kind, "video")) {
                        var memberThing = stat.getMembers().get("bytesReceived");
                        var kindNumber = memberThing instanceof Number ? (Number)memberThing : null;
                        long bytesReceived = kindNumber != null ? kindNumber.longValue() : 0;

                        // Video follows the same baseline-and-difference scheme, with
                        // lastActivityTime holding the video total; both kinds feed the same
                        // sample holder.
                        long lastAudioBytes = self.lastActivityTime;
                        if (lastAudioBytes == 0)
                            self.lastActivityTime = bytesReceived;
                        else {
                            int bytesReceivedSinceLastCheck = (int) (bytesReceived - lastAudioBytes);
                            self.stateHolder.addSample(bytesReceivedSinceLastCheck);
                            self.lastActivityTime = bytesReceived;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A failure anywhere in the scan drops the rest of the report and is logged only when
            // error level is enabled.
            Logger2 logger = Logger2.INSTANCE;
            LogLevel lvl = LogLevel.ERROR;
            if (logger.isLoggable(lvl)) {
                String str = "[Nest] Error getting peer connection statistics";
                Logger2.INSTANCE.log(lvl, str, e, e);
            }
        }

        // Sits after the try block, so the flag is cleared whether the scan succeeded or failed.
        self.connecting = false;
    }

    @Override
    public void onWebRtcAudioTrackSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {
        DelegateHolder delegateHolder = this.state.owner;
        int sampleRate = audioSamples.getSampleRate();
        byte[] data = audioSamples.getData();
        int count = audioSamples.getData().length;
        long nowMs = System.currentTimeMillis();

        var src = (CameraStreamSource) delegateHolder.delegate;
        // Buffers are dropped unless the source state reports has(2).
        if (!((CameraState2) src.state).has(2))
            return;
        Context context = src.context;
        var audioSink = src.connection;
        // The sink is built once, using the sample rate of the first buffer that passes the check;
        // later buffers reuse it whatever their rate. A no-op listener is used when the source has
        // no output.
        if (audioSink == null) {
            var output = src.output;
            if (output == null) output = new com.dalralix.dvr.httpd.NoOpPlayerListener();
            audioSink = src.connection = AppUtils2.startCameraStream(context, src.settings, output, sampleRate);
        }
        // The scheduler's active flag travels with each buffer into the sink.
        boolean talkActive = AlarmScheduler.getInstance(context).active;
        audioSink.processBytes(data,  0, count, nowMs, talkActive);
        AudioCodecCallbacks sink = src.sink;
        if (sink != null) sink.onVolume(audioSink.currentShortLevel);
    }
}
