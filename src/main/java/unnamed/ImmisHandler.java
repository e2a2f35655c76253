package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DiscardingTrackOutput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;

import java.io.IOException;
import java.util.Arrays;

/**
 * The Blink IMMIS stream's demuxer outputs (ImmisConnection.demux over media3's TsExtractor), one
 * kind each: 1 the video track (each H.264 access unit to the listener's onVideoFrame), 0 the audio
 * track (its format sets the listener's audio context, each frame goes to onAudioFrame), 18 the
 * extractor output that hands the first video and the first audio track to those two and drops the
 * others. Times are the stream's microseconds.
 */
public final class ImmisHandler implements TrackOutput, ExtractorOutput {
    public final RtspStreamListener session;
    public final ImmisHandler video;
    public final ImmisHandler audio;
    public final byte kind;
    private byte[] pending = new byte[65536];
    private int pendingLength;
    private boolean videoTaken;
    private boolean audioTaken;

    public ImmisHandler(RtspStreamListener session, byte kind) {
        this.session = session;
        this.video = null;
        this.audio = null;
        this.kind = kind;
    }

    public ImmisHandler(ImmisHandler video, ImmisHandler audio, byte kind) {
        this.session = video.session;
        this.video = video;
        this.audio = audio;
        this.kind = kind;
    }

    // ExtractorOutput (kind 18)

    @Override
    public TrackOutput track(int id, int type) {
        if (type == C.TRACK_TYPE_VIDEO && !this.videoTaken) {
            this.videoTaken = true;
            return this.video;
        }
        if (type == C.TRACK_TYPE_AUDIO && !this.audioTaken) {
            this.audioTaken = true;
            return this.audio;
        }
        return new DiscardingTrackOutput();
    }

    @Override
    public void endTracks() {
    }

    @Override
    public void seekMap(SeekMap seekMap) {
    }

    // TrackOutput (kinds 0 and 1)

    @Override
    public void format(Format format) {
        if (this.kind != 0) {
            return;
        }
        // AAC is the one audio codec of these streams the app decodes (its number as for RTSP's
        // MPEG4-GENERIC); any other leaves audio off.
        if (MimeTypes.AUDIO_AAC.equals(format.sampleMimeType)) {
            short codecType = RtpAudioCodecs.codecOf("MPEG4-GENERIC");
            AudioCodecContext context = new AudioCodecContext(codecType);
            context.setCodecParams(codecType, 0, format.sampleRate, (short) format.channelCount, (short) 1);
            if (!format.initializationData.isEmpty()) {
                context.extraData = format.initializationData.get(0);
            }
            this.session.audioContext = context;
        } else {
            this.session.audioContext = null;
        }
    }

    private void ensure(int extra) {
        if (this.pendingLength + extra > this.pending.length) {
            this.pending = Arrays.copyOf(this.pending, Math.max(this.pending.length * 2, this.pendingLength + extra));
        }
    }

    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
        ensure(length);
        int read = input.read(this.pending, this.pendingLength, length);
        if (read == C.RESULT_END_OF_INPUT) {
            if (allowEndOfInput) {
                return C.RESULT_END_OF_INPUT;
            }
            throw new java.io.EOFException();
        }
        this.pendingLength += read;
        return read;
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        ensure(length);
        data.readBytes(this.pending, this.pendingLength, length);
        this.pendingLength += length;
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
        // The sample is the size bytes that end offset bytes before the newest data.
        int end = this.pendingLength - offset;
        int start = end - size;
        if (start < 0) {
            return;
        }
        byte[] sample = Arrays.copyOfRange(this.pending, start, end);
        System.arraycopy(this.pending, end, this.pending, 0, offset);
        this.pendingLength = offset;
        if (this.kind == 1) {
            this.session.onVideoFrame(size, timeUs, sample);
        } else {
            this.session.onAudioFrame(size, timeUs, sample);
        }
    }
}
