/*
 * Passes each frame's timestamps and formats unchanged to two sinks, the secondary first and then
 * the primary.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.media3.common.Format;

/**
 * VideoSink implementation that forks frames to both a FrameSink and a VideoSink.
 */
public final class ForkingVideoSink implements VideoSink {
    public final FrameSink primary;
    public final VideoSink secondary;

    public ForkingVideoSink(final FrameSink primary, final VideoSink secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onFrameAvailable(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat trackFormat) {
        // If the secondary throws, the primary never sees the frame, since the calls run in
        // sequence.
        this.secondary.onFrameAvailable(presentationTimeUs, releaseTimeNs, format, trackFormat);
        this.primary.onFrameAvailable(presentationTimeUs, releaseTimeNs, format, trackFormat);
    }

}
