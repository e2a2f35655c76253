/*
 * Holds a track's info, sample table and output, and works out three things from the track at
 * construction. These are whether its type is 2 and whether its format is ITU-T T.35 caption data.
 * The third is a SampleRechunker for TrueHD audio only; for any other format that field stays
 * null.
 */
package unnamed;

import java.util.Objects;

public final class MediaTrackHolder {
    public int sampleCount;
    public final boolean isTypeTwo;
    public final boolean isT35Caption;

    public final SampleRechunker trueHdCodec;
    public final TrackInfo trackInfo;
    public final TrackOutput trackContext;

    public Format2 format;

    public final SampleTable trackConfig;

    public MediaTrackHolder(TrackInfo trackInfo, SampleTable trackConfig, TrackOutput trackContext) {
        this.trackInfo = trackInfo;
        this.trackConfig = trackConfig;
        this.trackContext = trackContext;
        int type = trackInfo.type;
        Format2 format = trackInfo.format;
        this.isTypeTwo = type == 2;
        this.isT35Caption = Objects.equals(format.sampleMimeType, "application/x-itut-t35");
        this.trueHdCodec = "audio/true-hd".equals(format.sampleMimeType) ? new SampleRechunker((byte)1) : null;
    }
}
