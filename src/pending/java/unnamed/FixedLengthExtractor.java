/*
 * Extracts an entire stream as a single sample on one track. sniff reads length bytes and accepts
 * the stream only if they read back as the expected int. init creates the track with the given
 * MIME type and moves to state 1. Each read then pulls up to 1024 bytes into the track output and
 * adds them to bytesRead. At end of input, read emits one sample of bytesRead bytes and moves to
 * state 2. init must run before read, because read uses the track output that init creates.
 */
package unnamed;

import java.io.IOException;

public final class FixedLengthExtractor implements MediaExtractor2 {
    public int bytesRead;
    public final int expectedValue;
    public final int length;
    public ControllerApi output;
    public final String mimeType;
    public byte state;
    public TrackOutputImpl trackOutput;

    public FixedLengthExtractor(int expectedValue, int length, String mimeType) {
        this.expectedValue = expectedValue;
        this.length = length;
        this.mimeType = mimeType;
    }

    @Override
    public final int read(ExtractorInput2 input, ReadOptions readOptions) throws IOException {
        byte state = this.state;
        // Any state other than 1 or 2, such as 0 before init, fails as illegal and returns 0.
        if (state != 1) {
            if (state == 2) {
                return -1;
            }
            CrashTransportHelper.failIllegalState();
            return 0;
        }
        TrackOutputImpl trackOutput = this.trackOutput;
        trackOutput.getClass();
        int readSize = trackOutput.readSample(input, 1024, true);
        // A result of -1 marks end of input. One sample at time 0 is written holding every byte
        // counted so far; for example, three reads of 1024, 1024 and 200 give one 2248-byte
        // sample.
        if (readSize == -1) {
            this.state = 2;
            TrackOutputImpl trackOutput2 = this.trackOutput;
            trackOutput2.outputSample(0L, 1, this.bytesRead, 0, null);
            this.bytesRead = 0;
            return 0;
        }
        this.bytesRead += readSize;
        return 0;
    }

    @Override
    public final boolean sniff(ExtractorInput2 input) throws IOException {
        int length = this.length;
        int value = this.expectedValue;
        // Both constructor values must be set: -1 in either fails the check before any bytes are
        // read.
        Assertions2.checkArgument(value != -1 && length != -1);
        ByteCursor buffer = new ByteCursor(length);
        ((PeekableInput) input).readFully(0, length, false, buffer.data);
        return buffer.readInt() == value;
    }

    @Override
    public final void seek(long position, long timeUs) {
        // A nonzero position resets only while already reading in state 1. Position 0 always
        // restarts, even after the end in state 2.
        if (position != 0 && this.state != 1) {
            return;
        }
        this.state = 1;
        this.bytesRead = 0;
    }

    @Override
    public final void init(ControllerApi output) {
        this.output = output;
        this.trackOutput = output.createSession(1024, 4);
        TrackFormat formatBuilder = new TrackFormat();
        formatBuilder.mimeType = MimeTypeUtil.fromMime(this.mimeType);
        TrackFormat format = formatBuilder;
        format.sampleMimeType = MimeTypeUtil.fromMime(this.mimeType);
        CodeMapper.setFormat(format, this.trackOutput);
        this.output.close2();
        this.output.setListener(new NoOpListener());
        this.state = 1;
    }

    @Override
    public final void release() {
    }
}
