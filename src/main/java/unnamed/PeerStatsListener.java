/*
 * Bridges a WebRTC client's stats reports and audio playback samples into the app.
 * onStatsDelivered walks every inbound-rtp report and turns the running bytes-received totals of
 * the audio and video streams into per-report deltas for the client's sample collector. It logs
 * any failure and then clears the client's connected flag. onWebRtcAudioTrackSamplesReady forwards
 * playback PCM to the session's audio reader, creating that reader on first use with the stream's
 * sample rate, and then reports the reader's current level to the volume callback.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;

import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class PeerStatsListener implements JavaAudioDeviceModule.PlaybackSamplesReadyCallback, RTCStatsCollectorCallback {
    /**
     * Client whose byte counters, sample collector and connected flag are updated here, and whose
     * listener pair supplies the session for audio.
     */
    public final WyzeWebRtcClient session;

    public PeerStatsListener(WyzeWebRtcClient peerClient, AudioCodecContext audioCodecContext) {
        this.session = peerClient;
    }

    public PeerStatsListener(WyzeWebRtcClient peerClient) {
        this.session = peerClient;
    }

    @Override
    public final void onStatsDelivered(RTCStatsReport rTCStatsReport) {
        WyzeWebRtcClient peerClient = this.session;
        try {
            Map<String, RTCStats> statsMap = rTCStatsReport.getStatsMap();
            statsMap.getClass();
            for (Map.Entry<String, RTCStats> entry : statsMap.entrySet()) {
                RTCStats current = entry.getValue();
                current.getClass();
                String type = current.getType();
                // Only received streams feed the counters; the kind member separates audio from
                // video within this report type.
                if (kotlin.jvm.internal.Intrinsics.areEqual(type, "inbound-rtp")) {
                    Object kind = entry.getValue().getMembers().get("kind");
                    if (kotlin.jvm.internal.Intrinsics.areEqual(kind, "audio")) {
                        RTCStats audioStats = entry.getValue();
                        audioStats.getClass();
                        peerClient.getClass();
                        long audioBytes = WyzeWebRtcClient.getBytesReceived(audioStats);
                        long previousAudioBytes = peerClient.statsTimestamp;
                        // Zero means no earlier total, so the first report only records a
                        // baseline. Totals of 5000 and then 12000 produce one sample of 7000.
                        if (previousAudioBytes == 0L) {
                            peerClient.statsTimestamp = audioBytes;
                        } else {
                            // The delta is narrowed to int, and audio deltas go to the same
                            // collector as video deltas.
                            peerClient.taskRunner.addSample((int) (audioBytes - previousAudioBytes));
                            peerClient.statsTimestamp = audioBytes;
                        }
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(kind, "video")) {
                        RTCStats videoStats = entry.getValue();
                        videoStats.getClass();
                        peerClient.getClass();
                        long videoBytes = WyzeWebRtcClient.getBytesReceived(videoStats);
                        long previousVideoBytes = peerClient.bytesReceivedTotal;
                        if (previousVideoBytes == 0L) {
                            peerClient.bytesReceivedTotal = videoBytes;
                        } else {
                            peerClient.taskRunner.addSample((int) (videoBytes - previousVideoBytes));
                            peerClient.bytesReceivedTotal = videoBytes;
                        }
                    }
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(type, "outbound-rtp")) {
                    kotlin.jvm.internal.Intrinsics.areEqual(entry.getValue().getMembers().get("kind"), "audio");
                }
            }
        } catch (Throwable th) {
            // Any failure while reading the report is logged under a fixed tag instead of
            // propagating out of the callback.
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("qj8");
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                Logger2.INSTANCE.log(level, "[Wyze] Error getting peer connection statistics", th, th);
            }
        }
        // Runs after the loop whether or not parsing failed, so every delivered report clears the
        // flag.
        peerClient.connected = false;
    }

    @Override
    public final void onWebRtcAudioTrackSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {
        // The pair holds the session first and, second, a response wrapper whose value is the
        // client currently in use.
        MultiHolder holder = this.session.listener;
        int sampleRate = audioSamples.getSampleRate();
        byte[] data = audioSamples.getData();
        data.getClass();
        int length = audioSamples.getData().length;
        // Monotonic timestamp taken once per callback and passed with the bytes to processBytes.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        WyzeWebRtcSession wyzeWebRtcSession = (WyzeWebRtcSession) holder.first;
        WyzeWebRtcClient rtcClient = wyzeWebRtcSession.rtcClient;
        Context context = wyzeWebRtcSession.context;
        Object client = ((ApiResponse) holder.second).value;
        if (client == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("client");
            throw null;
        }
        // Only feed audio of the active client while audio playback is enabled.
        if (rtcClient == (WyzeWebRtcClient) client && ((CameraState2) wyzeWebRtcSession.state).has(2)) {
            AudioReader audioReader = wyzeWebRtcSession.audioPipe;
            if (audioReader == null) {
                CameraSettings cameraSettings = wyzeWebRtcSession.cameraSettings;
                ArloErrorHandler arloErrorHandler = wyzeWebRtcSession.streamListener;
                if (arloErrorHandler == null) {
                    // When the session has no stream listener, a no-op handler is used
                    // instead.
                    arloErrorHandler = new com.dalralix.dvr.httpd.NoOpPlayerListener();
                }
                // The reader is built only on the first matching callback, using that callback's
                // sample rate; later callbacks reuse it even if the rate differs.
                audioReader = AppUtils2.startCameraStream(context, cameraSettings, arloErrorHandler, sampleRate);
                wyzeWebRtcSession.audioPipe = audioReader;
            }
            // The alarm scheduler's active flag travels with each chunk.
            audioReader.processBytes(data, 0, length, elapsedRealtime, AlarmScheduler.getInstance(context).active);
            AudioCodecCallbacks audioCodecCallbacks = wyzeWebRtcSession.streamHandle;
            if (audioCodecCallbacks != null) {
                // Skipped when the session has no stream handle; the level is read right after
                // this chunk was processed.
                audioCodecCallbacks.onVolume(audioReader.currentShortLevel);
            }
        }
    }
}
