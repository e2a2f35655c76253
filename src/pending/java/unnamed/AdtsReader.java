/*
 * Splits an audio byte stream into frames with a three-state machine. State 0 scans for a sync
 * pattern, state 1 collects a 4-byte header, and state 2 copies the frame body to the track
 * output. Two parallel consume overloads exist, and each needs the matching scratch buffer chosen
 * by the constructor variant. createTracks must run first to set trackOutput. onProgress or onSeek
 * must set timeUs before the first frame ends, or the timestamp check fails. The format is emitted
 * once, from the first accepted header.
 */
package unnamed;

import androidx.media3.common.Format;

public final class AdtsReader implements PayloadReader, StreamListener2 {
    public String trackId;
    /**
     * Holds the 4 header bytes. Byte 0 is preset to 0xFF because the scan consumes that byte and
     * copies only the second sync byte into index 1.
     */
    public final Object scratch;
    /**
     * Set by createTracks and cast to SampleOutput or SampleSink depending on which consume
     * overload runs.
     */
    public Object trackOutput;
    public final Object headerReader;
    /**
     * language becomes the container MIME type, sessionId the format language, and channelCount
     * the role flags.
     */
    public final String language;
    public final int channelCount;
    public byte state;
    public final String sessionId;
    /**
     * Counts bytes of the current header while in state 1, and of the whole frame, header
     * included, while in state 2.
     */
    public int bytesRead;
    public boolean formatWritten;
    /**
     * Carried across calls, so a sync pair split between two buffers is still found.
     */
    public boolean lastByteWasSync;
    /**
     * -9223372036854775807L marks that no timestamp is set, and the end-of-frame check fails while
     * it remains.
     */
    public long timeUs;
    public int frameSize;
    public long frameDurationUs;

    /**
     * Both branches match except for the scratch type. Variant 1 needs consume(ParsableByteArray),
     * and any other variant needs consume(ByteCursor).
     */
    public AdtsReader(final byte variant, final int channelCount, final String sessionId, final String language) {
        switch (variant) {
            default:
                this.state = 0;
                final ByteCursor scratch = new ByteCursor(4);
                this.scratch = scratch;
                scratch.data[0] = -1;
                this.headerReader = new AudioFrameHeader();
                this.timeUs = -9223372036854775807L;
                this.sessionId = sessionId;
                this.channelCount = channelCount;
                this.language = language;
                break;
            case 1:
                this.state = 0;
                final ParsableByteArray scratch2 = new ParsableByteArray(4);
                this.scratch = scratch2;
                scratch2.data[0] = -1;
                this.headerReader = new AudioFrameHeader();
                this.timeUs = -9223372036854775807L;
                this.sessionId = sessionId;
                this.channelCount = channelCount;
                this.language = language;
                break;
        }
    }

    @Override
    public final void consume(final ByteCursor byteCursor) {
        final ByteCursor scratchBytes = (ByteCursor) this.scratch;
        ((SampleOutput) this.trackOutput).getClass();
    outer:
        while (byteCursor.bytesLeft() > 0) {
            final byte state = this.state;
            boolean hasTime = true;
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        // Copies at most the bytes left in the frame. For example, with frameSize
                        // 417, bytesRead 400 and 100 bytes available, 17 are copied, and the loop
                        // goes back to scanning for the other 83.
                        final int min = Math.min(byteCursor.bytesLeft(), this.frameSize - this.bytesRead);
                        ((SampleOutput) this.trackOutput).sampleData(min, byteCursor);
                        if ((this.bytesRead += min) >= this.frameSize) {
                            if (this.timeUs == -9223372036854775807L) {
                                hasTime = false;
                            }
                            Assertions2.checkState(hasTime);
                            ((SampleOutput) this.trackOutput).sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
                            this.timeUs += this.frameDurationUs;
                            this.bytesRead = 0;
                            this.state = 0;
                        }
                        continue;
                    }
                    // Any state other than 0, 1 or 2 ends this call through the failure helper.
                    CrashTransportHelper.failIllegalState();
                    return;
                }
                final AudioFrameHeader header = (AudioFrameHeader) this.headerReader;
                // Reads into scratch at offset bytesRead, which starts at 2 after sync, so bytes 2
                // and 3 are filled. If the buffer ends after one byte, bytesRead stays 3 until the
                // next call.
                final int min2 = Math.min(byteCursor.bytesLeft(), 4 - this.bytesRead);
                final byte[] target = scratchBytes.data;
                byteCursor.readBytes(this.bytesRead, min2, target);
                if ((this.bytesRead += min2) >= 4) {
                    scratchBytes.setPosition(0);
                    // A rejected header drops the four collected bytes, and parsing goes back to
                    // the sync scan.
                    if (!header.setFromHeader(scratchBytes.readInt())) {
                        this.bytesRead = 0;
                        this.state = 0;
                        continue;
                    }
                    this.frameSize = header.frameSize;
                    if (!this.formatWritten) {
                        // Computed from the first header only, using integer division. For
                        // example, 1152 samples at 44100 Hz gives 26122 µs.
                        this.frameDurationUs = header.samplesPerFrame * 1000000L / header.sampleRate;
                        final FormatBuilder builder = new FormatBuilder();
                        builder.id = this.trackId;
                        builder.containerMimeType = MimeTypeUtil.normalize(this.language);
                        builder.sampleMimeType = MimeTypeUtil.normalize(header.mimeType);
                        builder.maxInputSize = 4096;
                        builder.channelCount = header.channels;
                        builder.sampleRate = header.sampleRate;
                        builder.language = this.sessionId;
                        builder.roleFlags = this.channelCount;
                        final Format format = new Format(builder);
                        ((SampleOutput) this.trackOutput).format(format);
                        this.formatWritten = true;
                    }
                    // Rewinding writes all four header bytes, including the preset 0xFF, as sample
                    // data before the body.
                    scratchBytes.setPosition(0);
                    ((SampleOutput) this.trackOutput).sampleData(4, scratchBytes);
                    // bytesRead stays 4, so state 2 copies frameSize minus 4 more bytes; frameSize
                    // counts the header.
                    this.state = 2;
                }
                continue;
            }
            // Look for the sync pattern: 0xFF followed by a byte with its top three bits set.
            final byte[] data = byteCursor.data;
            final int limit = byteCursor.limit;
            for (int i = byteCursor.position; i < limit; ++i) {
                final byte current = data[i];
                final boolean isFF = (current & 0xFF) == 0xFF;
                // The byte after 0xFF must have its top three bits set. For example, 0xFB matches
                // and 0xDF does not.
                final boolean found = this.lastByteWasSync && (current & 0xE0) == 0xE0;
                this.lastByteWasSync = isFF;
                if (found) {
                    byteCursor.setPosition(i + 1);
                    // Cleared because a matching 0xFF just set it through isFF. Otherwise, in FF
                    // FF FF, the third byte would pair with the second.
                    this.lastByteWasSync = false;
                    scratchBytes.data[1] = data[i];
                    this.bytesRead = 2;
                    this.state = 1;
                    continue outer;
                }
            }
            // No sync was found, so the whole buffer is skipped; lastByteWasSync remembers whether
            // it ended in 0xFF.
            byteCursor.setPosition(limit);
        }
    }

    @Override
    public final void seek() {
        // Clears the parse position and timestamp but keeps formatWritten, so the format is not
        // emitted again; reset does the same.
        this.state = 0;
        this.bytesRead = 0;
        this.lastByteWasSync = false;
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public final void reset() {
        this.state = 0;
        this.bytesRead = 0;
        this.lastByteWasSync = false;
        this.timeUs = -9223372036854775807L;
    }

    /**
     * Mirrors the ByteCursor overload, with SampleSink, parseHeader and TrackFormatBuilder's
     * setters.
     */
    @Override
    public final void consume(final ParsableByteArray input) {
        final ParsableByteArray scratchBytes = (ParsableByteArray) this.scratch;
        ((SampleSink) this.trackOutput).getClass();
    outer:
        while (input.bytesLeft() > 0) {
            final byte state = this.state;
            boolean hasTime = true;
            if (state != 0) {
                // Unlike the other overload, every state other than 0 and 1 is treated as frame
                // body here.
                if (state != 1) {
                    final int min = Math.min(input.bytesLeft(), this.frameSize - this.bytesRead);
                    ((SampleSink) this.trackOutput).sampleData(min, input);
                    if ((this.bytesRead += min) >= this.frameSize) {
                        if (this.timeUs == -9223372036854775807L) {
                            hasTime = false;
                        }
                        StateAssert.checkState(hasTime);
                        ((SampleSink) this.trackOutput).sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
                        this.timeUs += this.frameDurationUs;
                        this.bytesRead = 0;
                        this.state = 0;
                    }
                    continue;
                }
                final int min = Math.min(input.bytesLeft(), 4 - this.bytesRead);
                final byte[] target = scratchBytes.data;
                input.readBytes(this.bytesRead, min, target);
                if ((this.bytesRead += min) >= 4) {
                    scratchBytes.setPosition(0);
                    final AudioFrameHeader header = (AudioFrameHeader) this.headerReader;
                    if (!header.parseHeader(scratchBytes.readInt())) {
                        this.bytesRead = 0;
                        this.state = 0;
                        continue;
                    }
                    this.frameSize = header.frameSize;
                    if (!this.formatWritten) {
                        this.frameDurationUs = header.samplesPerFrame * 1000000L / header.sampleRate;
                        final TrackFormatBuilder builder = new TrackFormatBuilder();
                        builder.id = this.trackId;
                        builder.setContainerMimeType(this.language);
                        builder.setSampleMimeType(header.mimeType);
                        builder.maxInputSize = 4096;
                        builder.channelCount = header.channels;
                        builder.sampleRate = header.sampleRate;
                        builder.language = this.sessionId;
                        builder.roleFlags = this.channelCount;
                        final TrackFormat format = new TrackFormat(builder);
                        ((SampleSink) this.trackOutput).format(format);
                        this.formatWritten = true;
                    }
                    scratchBytes.setPosition(0);
                    ((SampleSink) this.trackOutput).sampleData(4, scratchBytes);
                    this.state = 2;
                }
                continue;
            }
            // Look for the sync pattern: 0xFF followed by a byte with its top three bits set.
            final byte[] data = input.data;
            int position = input.position;
            final int limit = input.limit;
            int next;
            for (; position < limit; position = next) {
                next = position + 1;
                final byte current = data[position];
                final boolean isFF = (current & 0xFF) == 0xFF;
                final boolean found = this.lastByteWasSync && (current & 0xE0) == 0xE0;
                this.lastByteWasSync = isFF;
                if (found) {
                    input.setPosition(next);
                    this.lastByteWasSync = false;
                    scratchBytes.data[1] = data[position];
                    this.bytesRead = 2;
                    this.state = 1;
                    continue outer;
                }
            }
            input.setPosition(limit);
        }
    }

    @Override
    public final void createTracks(final TrackProvider output, final TrackIdAllocator idGenerator) {
        // The allocator is advanced and checked before its formatId is read as the track id and
        // its trackId is used to open the output.
        idGenerator.generateNewId();
        idGenerator.checkInitialized();
        this.trackId = idGenerator.formatId;
        idGenerator.checkInitialized();
        this.trackOutput = output.createSession(idGenerator.trackId, 1);
    }

    @Override
    public final void createTracks(final TrackSource output, final TrackIdAllocator idGenerator) {
        idGenerator.generateId();
        idGenerator.ensureInitialized();
        this.trackId = idGenerator.formatId;
        idGenerator.ensureInitialized();
        this.trackOutput = output.openTrack(idGenerator.trackId, 1);
    }

    @Override
    public final void onProgress(final int flags, final long timeUs) {
        this.timeUs = timeUs;
    }

    @Override
    public final void onSeek(final int flags, final long timeUs) {
        this.timeUs = timeUs;
    }
}
