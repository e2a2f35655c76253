package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Base of the recording muxers: the encoders add their tracks and write their samples through it.
 * It counts the tracks a recording expects, has added and has ended, and keeps each track's
 * timestamps rising.
 */
public abstract class Muxer {
    public int expectedTracks;
    public int addedTracks;
    public int finishedTracks;
    /** Last timestamp written per track, -1 before the first one. */
    public final long[] lastTimestampsUs;

    public Muxer(String filePath, int expectedTracks) {
        this.expectedTracks = expectedTracks;
        this.lastTimestampsUs = new long[expectedTracks];
        Arrays.fill(lastTimestampsUs, -1L);
    }

    public abstract int addTrack(MediaFormat format);

    /** Gives up one expected track that will never be added; the muxer may then start. */
    public abstract void discardTrack();

    public abstract void release();

    public abstract long getDurationMs();

    public abstract boolean isStarted();

    public abstract void finish();

    public abstract void writeSampleData(MediaCodec codec, int trackIndex, int bufferIndex, ByteBuffer data, MediaCodec.BufferInfo bufferInfo);

    /** Samples written before the muxer has started are dropped. */
    public boolean isReady() {
        return isStarted();
    }

    /**
     * A track's timestamps must rise: a sample at or before the track's previous one is moved to
     * 1 us after it.
     */
    public long adjustTimestamp(int trackIndex, long timeUs) {
        if (trackIndex < 0 || trackIndex >= lastTimestampsUs.length) {
            return timeUs;
        }
        long last = lastTimestampsUs[trackIndex];
        if (last >= 0 && timeUs <= last) {
            timeUs = last + 1;
        }
        lastTimestampsUs[trackIndex] = timeUs;
        return timeUs;
    }
}
