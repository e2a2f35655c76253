/*
 * Holds an audio playback position in frames, its time in nanoseconds and a sequence count. It is
 * built either around an AudioTrack with a fresh AudioTimestamp to be filled, or from two
 * ByteBuffers and given values.
 */
package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

public final class TimestampHolder2 {

    public final Object source;

    public final Object buffer;
    public long positionFrames;
    public long timeNanos;
    public long sequence;

    /**
     * The position, time and sequence stay at zero here, and buffer holds a new AudioTimestamp.
     */
    public TimestampHolder2(AudioTrack source) {
        this.source = source;
        this.buffer = new AudioTimestamp();
    }

    /**
     * The first ByteBuffer becomes source and the format buffer becomes buffer.
     */
    public TimestampHolder2(ByteBuffer buffer, long positionFrames, long timeNanos, long sequence, ByteBuffer format) {
        this.source = buffer;
        this.positionFrames = positionFrames;
        this.timeNanos = timeNanos;
        this.sequence = sequence;
        this.buffer = format;
    }
}
