package unnamed;

/**
 * The byte buffer a Raltara P2P sender (ProbeSender.receiveLoop) collects its AV stream in: data
 * is appended at size, whole 28-byte-header frames are parsed from the front and the rest is moved
 * down. delegate holds the owning sender. Frames start with the magic word 0x88FFFFFF (the word
 * ProbeSender.startTalk and AmplifyHelper.buildPacket put in front of the frames they send);
 * resyncCount counts the skips to the next magic after a corrupt frame.
 */
public final class AvRingBuffer {
    public static final int MAGIC = 0x88FFFFFF;

    public final Object delegate;
    public byte[] buffer = new byte[0];
    public int size;
    public int resyncCount;

    public AvRingBuffer(Object delegate) {
        this.delegate = delegate;
    }

    public final boolean hasMagicAt(int pos) {
        return pos >= 0 && pos + 4 <= this.size && ByteIo.readInt(pos, this.buffer) == MAGIC;
    }
}
