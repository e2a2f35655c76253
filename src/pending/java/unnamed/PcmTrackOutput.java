/*
 * Turns the data chunk of a WAV stream into timestamped PCM samples for a track output. The two
 * constructors serve two parallel extractor APIs: the first pairs with init and sampleData, the
 * second with initOutput and writeSampleData, since those methods cast the stored objects to their
 * own API's types. Initialisation publishes a seek map and the track format; each data call then
 * copies bytes into the track and commits whole frames as samples, while pending bytes, the
 * committed frame count and the start time carry state between calls.
 */
package unnamed;

import java.io.IOException;
import java.math.RoundingMode;

public final class PcmTrackOutput implements OutputWriter, MediaSink {
    /**
     * Base time added to every sample timestamp; set by either reset method.
     */
    public long startTimeUs;
    public final Object extractorOutput;
    public final Object trackOutput;
    public final Object header;
    /**
     * Bytes already written to the track output but not yet covered by a committed sample.
     */
    public int pendingOutputBytes;
    /**
     * Frames committed since the last reset, used to derive the next sample's time.
     */
    public long outputFrameCount;
    /**
     * Upper bound on bytes gathered per sample, fixed in the constructor.
     */
    public final int targetSampleSizeBytes;
    public final Object format;

    public PcmTrackOutput(ControllerApi extractorOutput, SampleOutput trackOutput, WavHeader header, String mimeType, int encoderDelay) throws ParserException {
        this.extractorOutput = extractorOutput;
        this.trackOutput = trackOutput;
        this.header = header;
        int numChannels = header.numChannels;
        int frameRate = header.frameRateHz;
        // The header's block size must equal whole bytes per frame across all channels, or
        // construction fails.
        int expectedBlockSize = (header.bitsPerSample * numChannels) / 8;
        int blockSize = header.blockSize;
        if (blockSize == expectedBlockSize) {
            int bytesPerSecond = frameRate * expectedBlockSize;
            int bitrate = bytesPerSecond * 8;
            // About a tenth of a second of audio, but never less than one frame. Example: 16-bit
            // stereo at 44100 Hz gives a 4-byte block, 176400 bytes per second, a 1411200 bit/s
            // bitrate and a 17640-byte target.
            this.targetSampleSizeBytes = Math.max(expectedBlockSize, bytesPerSecond / 10);
            MediaFormatBuilder builder = new MediaFormatBuilder();
            builder.containerMimeType = MimeTypeUtils.normalize("audio/wav");
            builder.sampleMimeType = MimeTypeUtils.normalize(mimeType);
            builder.peakBitrate = bitrate;
            builder.averageBitrate = bitrate;
            builder.maxInputSize = this.targetSampleSizeBytes;
            builder.channelCount = numChannels;
            int formatType = header.formatType;
            builder.pcmEncoding = formatType == 0 ? -1 : formatType << 2;
            builder.sampleRate = frameRate;
            builder.encoderDelay = encoderDelay;
            this.format = new androidx.media3.common.Format(builder);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(expectedBlockSize).length() + 28);
        stringBuilder.append("Expected block size: ");
        stringBuilder.append(expectedBlockSize);
        stringBuilder.append("; got: ");
        stringBuilder.append(blockSize);
        throw ParserException.of(stringBuilder.toString(), null);
    }

    public PcmTrackOutput(ExtractorOutputImpl extractorOutput, TrackOutput trackOutput, WavHeader header, String mimeType, int encoderDelay) throws MalformedDataException {
        this.extractorOutput = extractorOutput;
        this.trackOutput = trackOutput;
        this.header = header;
        int numChannels = header.numChannels;
        int frameRate = header.frameRateHz;
        int expectedBlockSize = (header.bitsPerSample * numChannels) / 8;
        int blockSize = header.blockSize;
        if (blockSize == expectedBlockSize) {
            int bytesPerSecond = frameRate * expectedBlockSize;
            int bitrate = bytesPerSecond * 8;
            this.targetSampleSizeBytes = Math.max(expectedBlockSize, bytesPerSecond / 10);
            FormatBuilder builder = new FormatBuilder();
            builder.setContainerMimeType("audio/wav");
            builder.setSampleMimeType(mimeType);
            builder.peakBitrate = bitrate;
            builder.averageBitrate = bitrate;
            builder.maxInputSize = this.targetSampleSizeBytes;
            builder.channelCount = numChannels;
            int formatType = header.formatType;
            builder.pcmEncoding = formatType == 0 ? -1 : formatType << 2;
            builder.sampleRate = frameRate;
            builder.encoderDelay = encoderDelay;
            this.format = new Format2(builder);
            return;
        }
        int length = String.valueOf(expectedBlockSize).length();
        int length2 = String.valueOf(blockSize).length();
        // Capacity is both numbers' digit counts plus 28, the length of the two fixed labels.
        StringBuilder stringBuilder = new StringBuilder(length + 28 + length2);
        stringBuilder.append("Expected block size: ");
        stringBuilder.append(expectedBlockSize);
        stringBuilder.append("; got: ");
        stringBuilder.append(blockSize);
        throw MalformedDataException.ofMalformedContent(null, stringBuilder.toString());
    }

    @Override
    public final void initOutput(int dataStartPosition, long dataEndPosition) {
        // Publishes the seek map before the format, using the second API's output types.
        WavSeekMap seekMap = new WavSeekMap((WavHeader) this.header, 1, dataStartPosition, dataEndPosition);
        ((ExtractorOutputImpl) this.extractorOutput).seekMap(seekMap);
        ((TrackOutput) this.trackOutput).format((Format2) this.format);
    }

    @Override
    public final boolean sampleData(ExtractorInput input, long bytesLeft) throws IOException {
        SampleOutput output = (SampleOutput) this.trackOutput;
        // Reads at most enough to reach the target size; a -1 from the output marks end of input
        // and ends the loop by zeroing bytesLeft.
        while (bytesLeft > 0 && this.pendingOutputBytes < this.targetSampleSizeBytes) {
            int bytesToRead = (int) Math.min(this.targetSampleSizeBytes - this.pendingOutputBytes, bytesLeft);
            int bytesAppended = output.sampleData(input, bytesToRead, true);
            if (bytesAppended == -1) {
                bytesLeft = 0;
            } else {
                this.pendingOutputBytes += bytesAppended;
                bytesLeft -= (long) bytesAppended;
            }
        }
        WavHeader header = (WavHeader) this.header;
        int blockSize = header.blockSize;
        // Only whole frames are committed; a partial frame's bytes stay pending for the next call.
        int pendingFrames = this.pendingOutputBytes / blockSize;
        if (pendingFrames > 0) {
            // Time is frames so far scaled to microseconds, rounded down. Example: 4410 frames at
            // 44100 Hz add 100000 us to startTimeUs.
            long timeUs = this.startTimeUs + DefaultLayoutQualifiers.scaleLargeValue(this.outputFrameCount, 1000000L, (long) header.frameRateHz, RoundingMode.DOWN);
            int size = pendingFrames * blockSize;
            // The offset is the count of leftover bytes written after this sample, e.g. 17642
            // pending bytes with a 4-byte block commit 17640 and leave 2.
            int offset = this.pendingOutputBytes - size;
            output.sampleMetadata(timeUs, 1, size, offset, null);
            this.outputFrameCount += (long) pendingFrames;
            this.pendingOutputBytes = offset;
        }
        // True once the given bytes are consumed or input ended; false when the target was reached
        // before the given byte count was used up.
        return bytesLeft <= 0;
    }

    @Override
    public final void reset(long timeUs) {
        // Clears the pending and frame counts so timestamps restart from timeUs.
        this.startTimeUs = timeUs;
        this.pendingOutputBytes = 0;
        this.outputFrameCount = 0;
    }

    @Override
    public final void resetOutput(long timeUs) {
        // Same reset as reset, for the second API.
        this.startTimeUs = timeUs;
        this.pendingOutputBytes = 0;
        this.outputFrameCount = 0;
    }

    @Override
    public final boolean writeSampleData(DefaultExtractorInput input, long bytesLeft) throws IOException {
        TrackOutput output = (TrackOutput) this.trackOutput;
        // Same gather-then-commit cycle as sampleData, using the second API's TrackOutput.
        while (bytesLeft > 0 && this.pendingOutputBytes < this.targetSampleSizeBytes) {
            int bytesToRead = (int) Math.min(this.targetSampleSizeBytes - this.pendingOutputBytes, bytesLeft);
            int bytesAppended = output.sampleData(input, bytesToRead, true);
            if (bytesAppended == -1) {
                bytesLeft = 0;
            } else {
                this.pendingOutputBytes += bytesAppended;
                bytesLeft -= (long) bytesAppended;
            }
        }
        WavHeader header = (WavHeader) this.header;
        int blockSize = header.blockSize;
        int pendingFrames = this.pendingOutputBytes / blockSize;
        if (pendingFrames > 0) {
            long timeUs = this.startTimeUs + CommonConstants.scaleLargeValue(this.outputFrameCount, 1000000L, header.frameRateHz, RoundingMode.DOWN);
            int size = pendingFrames * blockSize;
            int offset = this.pendingOutputBytes - size;
            output.sampleMetadata(timeUs, 1, size, offset, null);
            this.outputFrameCount += (long) pendingFrames;
            this.pendingOutputBytes = offset;
        }
        return bytesLeft <= 0;
    }

    @Override
    public final void init(int dataStartPosition, long dataEndPosition) {
        // Unlike initOutput, this variant also reports the seek map's duration to the track after
        // setting its format.
        ConstantBitrateSeekMap constantBitrateSeekMap = new ConstantBitrateSeekMap((WavHeader) this.header, 1, dataStartPosition, dataEndPosition);
        ControllerApi controllerApi = (ControllerApi) this.extractorOutput;
        controllerApi.seekMap(constantBitrateSeekMap);
        SampleOutput output = (SampleOutput) this.trackOutput;
        output.format((androidx.media3.common.Format) this.format);
        output.durationUs(constantBitrateSeekMap.durationUs);
    }
}
