/*
 * Serves as both the WebRTC stats callback and the playback samples callback for one
 * RingWebRtcSession, sharing state through it. On each stats report, the inbound-rtp bytesReceived
 * counters for audio and video become deltas since the previous report, which are added as samples
 * to the session's mediaSettings. On each batch of played-back audio, when the owning
 * CameraDelegate's state has flag 2, the bytes go to an AudioReader that is started on first use.
 * The reader's level is then passed to the owner's audio callbacks.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class RingStatsCallback implements RTCStatsCollectorCallback,
        JavaAudioDeviceModule.PlaybackSamplesReadyCallback {
    public final RingWebRtcSession state;

    public RingStatsCallback(RingWebRtcSession state) {
        this.state = state;
    }

    @Override // org.webrtc.RTCStatsCollectorCallback
    public final void onStatsDelivered(RTCStatsReport report) {
        RingWebRtcSession state = this.state;
        try {
            Map<String, RTCStats> statsMap = report.getStatsMap();
            statsMap.getClass();
            // Only inbound-rtp entries count. Each kind keeps its own baseline, so a report with
            // one audio and one video entry adds two samples.
            for (Map.Entry<String, RTCStats> entry : statsMap.entrySet()) {
                Object value = entry.getValue();
                value.getClass();
                RTCStats stats = (RTCStats) value;
                if (kotlin.jvm.internal.Intrinsics.areEqual(stats.getType(), "inbound-rtp")) {
                    Object kind = stats.getMembers().get("kind");
                    if (kotlin.jvm.internal.Intrinsics.areEqual(kind, "audio")) {
                        Object audioBytes = stats.getMembers().get("bytesReceived");
                        Number number = audioBytes instanceof Number ? (Number) audioBytes : null;
                        // An absent or non-numeric counter is treated as 0.
                        long bytesReceived = number != null ? number.longValue() : 0L;
                        // Zero means no baseline yet, so the first report only stores the counter.
                        // Later reports add the growth, e.g. 12000 then 15500 adds 3500.
                        if (state.timestamp == 0) {
                            state.timestamp = bytesReceived;
                        } else {
                            // The delta is narrowed to int, and audio and video deltas go into the
                            // same sample sink.
                            state.mediaSettings.addSample((int) (bytesReceived - state.timestamp));
                            state.timestamp = bytesReceived;
                        }
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(kind, "video")) {
                        Object videoBytes = stats.getMembers().get("bytesReceived");
                        Number number2 = videoBytes instanceof Number ? (Number) videoBytes : null;
                        long bytesReceived2 = number2 != null ? number2.longValue() : 0L;
                        // Video keeps its own baseline in startTime, apart from the audio baseline
                        // in timestamp.
                        if (state.startTime == 0) {
                            state.startTime = bytesReceived2;
                        } else {
                            state.mediaSettings.addSample((int) (bytesReceived2 - state.startTime));
                            state.startTime = bytesReceived2;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");

            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                logger.log(level, "[Ring] Error getting Ring peer connection statistics", th, th);
            }
        }
        // Runs after every report, whether parsing succeeded or not.
        state.connectionOpen = false;
    }

    @Override
    public final void onWebRtcAudioTrackSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
        TypeTaggedHolder callHost = this.state.callHost;
        int sampleRate = samples.getSampleRate();
        byte[] data = samples.getData();
        data.getClass();
        int length = samples.getData().length;
        // The arrival time on the wall clock is passed along with the bytes.
        long currentTimeMillis = System.currentTimeMillis();
        CameraDelegate owner = (CameraDelegate) callHost.payload;
        Context context = owner.context;
        // Samples are dropped unless the owner's state reports has(2).
        if (((CameraState2) owner.state).has(2)) {
            AudioReader audioReader = owner.audioReader;
            // The reader is built once with the sample rate of the first batch and cached on the
            // owner; later batches reuse it whatever their rate.
            if (audioReader == null) {
                CameraSettings cameraSettings = owner.settings;
                ArloErrorHandler arloCallback = owner.errorHandler;
                // Uses a NoOpPlayerListener when the owner has no error handler.
                if (arloCallback == null) {
                    arloCallback = new com.dalralix.dvr.httpd.NoOpPlayerListener();
                }
                audioReader = AppUtils2.startCameraStream(context, cameraSettings, arloCallback, sampleRate);
                owner.audioReader = audioReader;
            }
            audioReader.processBytes(data, 0, length, currentTimeMillis,
                    AlarmScheduler.getInstance(context).active);
            AudioCodecCallbacks audioStreamerOversizeCallback = owner.audioCallbacks;
            // The level is reported after each processed batch, only if callbacks are registered.
            if (audioStreamerOversizeCallback != null) {
                audioStreamerOversizeCallback.onVolume(audioReader.currentShortLevel);
            }
        }
    }
}
