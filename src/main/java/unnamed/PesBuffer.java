package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * One elementary stream of an MPEG-TS program (TsDemuxer, registered from the PMT): its PID and
 * stream type, and the PES packet being gathered (stream; expectedLength -1 until the PES header
 * is read, 0 for an unbounded packet; active while a packet is open).
 */
public final class PesBuffer {
    public final int pid;
    public final int streamType;
    public final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    public int expectedLength = -1;
    public boolean active;

    public PesBuffer(int pid, int streamType) {
        this.pid = pid;
        this.streamType = streamType;
    }
}
