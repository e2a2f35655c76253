/*
 * sniff recognises the stream by peeking past ID3 tags and requiring four back-to-back AC-4 sync
 * frames within 8192 bytes of the audio start. init declares the single audio track through
 * Ac4Reader and ends track creation. Each read fills one reused 16 KiB buffer and hands it whole
 * to the reader, which does all frame parsing. The started flag ties read and seek together: the
 * first read after construction or a seek resets the reader's timestamp to zero.
 */
package unnamed;

import java.io.IOException;

/**
 * Extracts AC-4 audio from a stream of sync frames, skipping any leading ID3 tags.
 */
public final class Ac4Extractor implements Extractor {

    public final Ac4Reader ac4Reader;
    public boolean started;
    /**
     * Reused by every read call, and its capacity matches the 16384-byte read size.
     */
    public final ParsableByteArray sampleBuffer;

    static {
        // Forces initialization of ActivityHelper.
        int initValue = ActivityHelper.initValue;
    }

    public Ac4Extractor() {
        ac4Reader = new Ac4Reader((byte) 1, 0, null, "audio/ac4");
        sampleBuffer = new ParsableByteArray(16384);
    }

    @Override // unnamed.Extractor
    public final void init(ExtractorOutput extractorOutput) {
        ac4Reader.createTracks(extractorOutput, new Format3(Integer.MIN_VALUE, 0, 1, (byte) 1));
        ((ExtractorOutputImpl) extractorOutput).endTracks();
        ((ExtractorOutputImpl) extractorOutput).seekMap(new SeekMapImpl(-9223372036854775807L, 0L));
    }

    @Override // unnamed.Extractor
    public final int read(ExtractorInput3 extractorInput, ReadOptions positionHolder) throws IOException {
        ParsableByteArray parsableByteArray = sampleBuffer;
        byte[] data = parsableByteArray.data;
        // May return fewer than 16384 bytes. A result of -1 means end of input and is passed
        // straight back to the caller.
        int bytesRead = ((DefaultExtractorInput) extractorInput).read(0, 16384, data);
        if (bytesRead == -1) {
            return -1;
        }
        parsableByteArray.setPosition(0);
        // Position and limit confine the reader to the bytes just read, so stale bytes from an
        // earlier, longer read are never consumed.
        parsableByteArray.setLimit(bytesRead);
        if (!started) {
            ac4Reader.timeUs = 0L;
            started = true;
        }
        ac4Reader.consume(parsableByteArray);
        // Returning 0 asks the caller to keep reading.
        return 0;
    }

    @Override // unnamed.Extractor
    public final void release() {
    }

    @Override // unnamed.Extractor
    public final boolean sniff(ExtractorInput3 extractorInput) throws IOException {
        ParsableByteArray parsableByteArray = new ParsableByteArray(10);
        DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) extractorInput;
        int startPosition = 0;
        // Skip any ID3 tags ("ID3" header) at the start of the stream.
        while (true) {
            // Ten bytes are one ID3v2 header: the three-byte marker, two version bytes, a flags
            // byte and a four-byte synchsafe size.
            defaultExtractorInput.peekFully(0, 10, false, parsableByteArray.data);
            parsableByteArray.setPosition(0);
            if (parsableByteArray.readUnsignedInt24() != 4801587) {
                break;
            }
            parsableByteArray.skipBytes(3);
            int tagLength = parsableByteArray.readSynchSafeInt();
            // For example, a tag whose size field reads 1000 moves startPosition on by 1010,
            // covering its header as well. The peek advance below then lands on the next possible
            // tag.
            startPosition += tagLength + 10;
            defaultExtractorInput.advancePeekPosition(tagLength, false);
        }
        // Rewinds the peek to the stream start so the frame search begins exactly at
        // startPosition.
        defaultExtractorInput.peekPosition = 0;
        defaultExtractorInput.advancePeekPosition(startPosition, false);
        int headerPosition = startPosition;
        int validFrames = 0;
        // Look for four consecutive AC-4 sync frames within the first 8192 bytes.
        while (true) {
            // Seven bytes are enough to hold the sync word plus the longest size field.
            defaultExtractorInput.peekFully(0, 7, false, parsableByteArray.data);
            parsableByteArray.setPosition(0);
            int syncWord = parsableByteArray.readUnsignedShort();
            if (syncWord != 44096 && syncWord != 44097) {
                defaultExtractorInput.peekPosition = 0;
                headerPosition++;
                // On a mismatch, the search retries one byte further on and the consecutive count
                // restarts. After 8192 bytes with no sync word, the stream is refused.
                if (headerPosition - startPosition >= 8192) {
                    return false;
                }
                defaultExtractorInput.advancePeekPosition(headerPosition, false);
                validFrames = 0;
            } else {
                validFrames++;
                if (validFrames >= 4) {
                    return true;
                }
                byte[] data = parsableByteArray.data;
                int frameSize;
                if (data.length < 7) {
                    frameSize = -1;
                } else {
                    int headerSize = 7;
                    // Bytes 2–3 give the frame size with a 4-byte header. 65535 means the real
                    // size is the 24-bit value in bytes 4–6, with a 7-byte header. For example,
                    // bytes 2–3 of 0x01 0x00 with sync word 44097 give a size of 256 and a header
                    // of 4+2, so frameSize is 262.
                    int size = (data[2] & 255) << 8 | (data[3] & 255);
                    if (size == 65535) {
                        size = ((data[4] & 255) << 16) | ((data[5] & 255) << 8) | (data[6] & 255);
                    } else {
                        headerSize = 4;
                    }
                    // Frames with a CRC carry two extra bytes.
                    if (syncWord == 44097) {
                        headerSize += 2;
                    }
                    frameSize = size + headerSize;
                }
                if (frameSize == -1) {
                    return false;
                }
                // The 7 header bytes are already peeked, so the next frame starts frameSize - 7
                // bytes further on.
                defaultExtractorInput.advancePeekPosition(frameSize - 7, false);
            }
        }
    }

    @Override // unnamed.Extractor
    public final void seek(long position, long timeUs) {
        // Clearing started makes the next read restart timestamps at zero after the reader drops
        // its state.
        started = false;
        ac4Reader.seek();
    }
}
