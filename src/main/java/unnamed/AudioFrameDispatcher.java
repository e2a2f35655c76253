/*
 * Receives audio frames from the Agora RTC engine and forwards each remote user's frame, captured
 * before mixing, to the listeners registered for that frame's channel. The other frame callbacks
 * return true without reading their buffers. There is one shared INSTANCE, and listenersByChannel
 * is static state that every caller shares. A forwarded frame is copied into a new byte array and
 * passed to the session's callbacks, together with a codec context built from the frame's sample
 * rate and channel count.
 */
package unnamed;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;

import io.agora.rtc2.IAudioFrameObserver;
import io.agora.rtc2.audio.AudioParams;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;

public final class AudioFrameDispatcher implements IAudioFrameObserver {

    public static final AudioFrameDispatcher INSTANCE = new AudioFrameDispatcher();

    // channel id -> list of ListenerEntry receiving that channel's frames
    public static final LinkedHashMap listenersByChannel = new LinkedHashMap();


    @Override
    public final int getObservedAudioFramePosition() {
        // The engine reads this position value to decide which of the frame callbacks below it
        // invokes.
        return 8;
    }


    @Override
    public final boolean onPlaybackAudioFrame(String str, int i, int i2, int i3, int i4, int i5, ByteBuffer byteBuffer, long j, int i6) {
        byteBuffer.getClass();
        return true;
    }


    @Override
    public final boolean onPlaybackAudioFrameBeforeMixing(String channelId, int uid, int i2, int i3, int i4, int channels, int sampleRate, ByteBuffer byteBuffer, long timestamp, int i7) {
        byteBuffer.getClass();
        if (channelId != null) {
            // The map is raw, so the value is cast to a list. It is null when nothing is
            // registered for this channel, and the method then returns false.
            Iterable<ChannelAudioListener> iterableListOrNull = (List) listenersByChannel.get(channelId);
            if (iterableListOrNull != null) {
                boolean visitedAny = false;
                for (ChannelAudioListener listenerEntry : iterableListOrNull) {
                    listenerEntry.getClass();
                    // A session needs state flag 2 set and unread bytes in the buffer. The first
                    // matching listener drains the buffer, so any later listener on the same
                    // channel sees no remaining bytes.
                    if (((CameraState2) listenerEntry.session.state).has(2) && byteBuffer.hasRemaining()) {
                        AgoraCredentials credentials = listenerEntry.session.session;
                        // Frames from any uid other than the session's remote uid are skipped.
                        if (credentials != null && uid == credentials.remoteUid) {
                            int remaining = byteBuffer.remaining();
                            byte[] frame = new byte[remaining];
                            byteBuffer.get(frame);
                            // The rate source is fed the frame size in bytes, not a sample count.
                            listenerEntry.session.rateSource.addSample(remaining);
                            AudioCodecContext audioCodecContext = new AudioCodecContext((short) 0);
                            // Only the sample rate and channel count come from the frame. For
                            // example, a 48000 Hz stereo frame gives sampleRate 48000 and channels
                            // 2.
                            audioCodecContext.setCodecParams((short) 0, -1, sampleRate, (short) channels, (short) -1);
                            AudioCodecCallbacks callbacks = listenerEntry.session.videoSink;
                            if (callbacks != null) {
                                callbacks.onAudioFrame(audioCodecContext, frame, 0, remaining, timestamp);
                            }
                        }
                    }
                    // This is set for every entry, whether or not a frame was delivered. The
                    // method returns true whenever the channel's list is non-empty.
                    visitedAny = true;
                }
                return visitedAny;
            }
        }
        return false;
    }


    @Override
    public final boolean onMixedAudioFrame(String str, int i, int i2, int i3, int i4, int i5, ByteBuffer byteBuffer, long j, int i6) {
        byteBuffer.getClass();
        return true;
    }


    @Override
    public final boolean onEarMonitoringAudioFrame(int i, int i2, int i3, int i4, int i5, ByteBuffer byteBuffer, long j, int i6) {
        return true;
    }


    @Override
    public final boolean onRecordAudioFrame(String str, int i, int i2, int i3, int i4, int i5, ByteBuffer byteBuffer, long j, int i6) {
        return true;
    }


    @Override
    public final AudioParams getRecordAudioParams() {
        // Each of the four parameter getters asks for 44100 Hz mono with 1024 samples per
        // callback.
        return new AudioParams(44100, 1, 0, 1024);
    }


    @Override
    public final AudioParams getPlaybackAudioParams() {
        return new AudioParams(44100, 1, 0, 1024);
    }


    @Override
    public final AudioParams getMixedAudioParams() {
        return new AudioParams(44100, 1, 0, 1024);
    }


    @Override
    public final AudioParams getEarMonitoringAudioParams() {
        return new AudioParams(44100, 1, 0, 1024);
    }


}
