/*
 * Shared base for audio stream readers that holds positions, a parse state byte, format flags and
 * setup data for subclasses. The constructor byte picks one of two setups, each pairing an
 * ExtractorReader with a setup object of a matching type. Two parallel method families exist:
 * blockSizeOf, readHeaders and reset work with ByteCursor and FrigateConfig, while readBlockSize,
 * parseHeaders and resetState work with ByteReader and StreamSetupData. Both block-size helpers
 * read the frame header's block-size code and rewind the buffer before returning.
 */
package unnamed;

public abstract class AudioStreamReader {
    public long targetPosition;
    public long payloadStart;
    public long currentPosition;
    public byte state;
    public int sampleRate;
    public long packetLength;
    public boolean formatReady;
    public boolean seekMapReady;
    public Object output;
    public Object extractorOutput;
    public Object seeker;
    public final Object packet;
    public Object setupData;

    /**
     * 1 starts with StreamSetupData and any other value with FrigateConfig; resetState and reset
     * recreate those same types.
     */
    public AudioStreamReader(byte b) {
        switch (b) {
            case 1:
                this.packet = new ExtractorReader((byte) 1);
                this.setupData = new StreamSetupData((byte) 16, false);
                return;
            default:
                this.packet = new ExtractorReader((byte) 0);
                this.setupData = new FrigateConfig((byte) 11);
                return;
        }
    }

    public void setPosition(long position) {
        this.currentPosition = position;
    }

    public long blockSizeOf(ByteCursor byteCursor) {
        byte[] data = byteCursor.data;
        // 0xFF marks the start of an audio frame header
        if (data[0] == -1) {
            // The block-size code is the high nibble of the third header byte, so 0x69 gives 6.
            int blockSizeCode = (data[2] & 0xff) >> 4;
            // For codes 6 and 7 the size follows the UTF-8 coded frame number, so the cursor first
            // skips the 4 fixed header bytes and that number.
            if (blockSizeCode == 6 || blockSizeCode == 7) {
                byteCursor.skip(4);
                byteCursor.readUtf8Long();
            }
            int blockSize = CommonUtils.readFlacBlockSize(blockSizeCode, byteCursor);
            // Rewinds to byte 0, so later parsing sees the packet from its start.
            byteCursor.setPosition(0);
            return blockSize;
        }
        // -1 when the first byte is not 0xFF.
        return -1L;
    }

    public abstract boolean readHeaders(ByteCursor byteCursor, long position, FrigateConfig config) throws StreamParseException;

    /**
     * true drops the setup data and payload start and returns state to 0; false only sets state 1.
     * Both set the target to -1 and the current position to 0.
     */
    public void reset(boolean headerData) {
        if (headerData) {
            this.setupData = new FrigateConfig((byte) 11);
            this.payloadStart = 0L;
            this.state = 0;
        } else {
            this.state = 1;
        }
        this.targetPosition = -1L;
        this.currentPosition = 0L;
    }

    public void resetState(boolean headerData) {
        int newState;
        if (headerData) {
            this.setupData = new StreamSetupData((byte) 16, false);
            this.payloadStart = 0L;
            newState = 0;
        } else {
            newState = 1;
        }
        this.state = (byte) newState;
        this.targetPosition = -1L;
        this.currentPosition = 0L;
    }

    /**
     * Same steps as blockSizeOf, but on a ByteReader and through ProtocolHelpers.
     */
    public long readBlockSize(ByteReader byteReader) {
        byte[] data = byteReader.data;
        // 0xFF marks the start of an audio frame header
        if (data[0] == -1) {
            int blockSizeCode = (data[2] & 0xff) >> 4;
            if (blockSizeCode == 6 || blockSizeCode == 7) {
                byteReader.skip(4);
                byteReader.readUtf8Long();
            }
            int blockSize = ProtocolHelpers.readFlacBlockSize(blockSizeCode, byteReader);
            byteReader.setPosition(0);
            return blockSize;
        }
        return -1L;
    }

    public abstract boolean parseHeaders(ByteReader byteReader, long position, StreamSetupData setupData) throws MalformedDataException;

    public void updatePosition(long position) {
        this.currentPosition = position;
    }
}
