package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

import java.io.IOException;

/**
 * Extractor of one replay range (DelayedCallback): the chunks ReplayDataSource reads are MPEG-TS,
 * so the media3 TS extractor reads them. The stream itself can't be searched, so the seek map is
 * this one: the range lasts durationUs, and a seek to a time goes to its whole second, as the
 * position ReplayDataSource reads (seconds in the upper 32 bits, 0 bytes to skip). The TS
 * extractor sets the first sample after a seek to the seek time.
 */
public final class OffsetExtractor implements Extractor {
    public final long durationUs;
    public final TsExtractor extractor = new TsExtractor(SubtitleParser.Factory.UNSUPPORTED);

    public OffsetExtractor(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return extractor.sniff(input);
    }

    @Override
    public void init(final ExtractorOutput output) {
        extractor.init(new ExtractorOutput() {
            @Override
            public TrackOutput track(int id, int type) {
                return output.track(id, type);
            }

            @Override
            public void endTracks() {
                output.endTracks();
            }

            @Override
            public void seekMap(SeekMap seekMap) {
                output.seekMap(new SeekMap() {
                    @Override
                    public boolean isSeekable() {
                        return true;
                    }

                    @Override
                    public long getDurationUs() {
                        return durationUs;
                    }

                    @Override
                    public SeekPoints getSeekPoints(long timeUs) {
                        long seconds = Math.max(0L, timeUs) / 1_000_000L;
                        return new SeekPoints(new SeekPoint(seconds * 1_000_000L, seconds << 32));
                    }
                });
            }
        });
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return extractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        extractor.release();
    }
}
