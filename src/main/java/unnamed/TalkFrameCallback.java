package unnamed;

/**
 * Sends one encoded talk frame to the camera (RaltaraSession, kind 1) as a media frame of the form the
 * stream's own receive loop parses: the 28-byte header (magic, type 0, one audio chunk, no video, the
 * time at 20), the table of chunk lengths, then the chunk.
 */
public final class TalkFrameCallback {
    public final ProbeSender stream;
    public final RaltaraSession session;
    public final byte kind;

    public TalkFrameCallback(ProbeSender stream, RaltaraSession session, byte kind) {
        this.stream = stream;
        this.session = session;
        this.kind = kind;
    }

    public final void onFrame(byte[] frame) {
        byte[] packet = new byte[28 + 2 + frame.length];
        ByteIo.writeInt(0, -1996488705, packet);
        packet[4] = 2;
        packet[5] = 0;
        ByteIo.writeShort(6, 1, packet);
        ByteIo.writeInt(8, 0, packet);
        ByteIo.writeLong(20, System.currentTimeMillis(), packet);
        ByteIo.writeShort(28, frame.length, packet);
        System.arraycopy(frame, 0, packet, 30, frame.length);
        if (this.stream.streaming && !this.stream.closed.get()) {
            this.stream.sendData(packet);
        }
    }
}
