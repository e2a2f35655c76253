/*
 * Builds, only when invoke is called, the log text for a sample that was skipped because the muxer
 * had not started. The text names the track index, how many track indexes the muxer has registered
 * against its expected track count, and the sample size taken from the buffer info.
 */
package unnamed;

import android.media.MediaCodec;

public final class MuxerDroppedSampleMessage implements Supplier2 {

    public final MediaCodec.BufferInfo bufferInfo;
    public final Mp4FileMuxer muxer;
    public final int trackIndex;
    public final byte kind;
    @Override
    public final Object invoke() {
        // Both branches build the same text, so kind does not change the output.
        switch (kind) {
            case 0:
                return Strings.builderOf(
                                "[Media3] Muxer not started. No write possible for track #", this.trackIndex, " (tracks ", muxer.trackIndexes.size(), "/")
                        .append(muxer.expectedTracks)
                        .append("). Sample of size ")
                        .append(this.bufferInfo.size)
                        .append(" skipped.")
                        .toString();
            default:
                return Strings.builderOf(
                                "[Media3] Muxer not started. No write possible for track #", this.trackIndex, " (tracks ", muxer.trackIndexes.size(), "/")
                        .append(muxer.expectedTracks)
                        .append("). Sample of size ")
                        .append(this.bufferInfo.size)
                        .append(" skipped.")
                        .toString();
        }
    }

    public MuxerDroppedSampleMessage(int trackIndex, Mp4FileMuxer muxer, MediaCodec.BufferInfo bufferInfo, byte kind) {
        this.kind = kind;
        this.trackIndex = trackIndex;
        this.muxer = muxer;
        this.bufferInfo = bufferInfo;
    }
}
