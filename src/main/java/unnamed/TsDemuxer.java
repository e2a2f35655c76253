package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * MPEG-TS demuxer state of a Tapo preview. VideoStreamThread.startPreview splits the media parts
 * into 188-byte packets (packet/fill), checks continuity (counters) and gathers PES packets
 * (pesBuffers) and PSI sections (sections); this class reads the PAT and PMT (ISO/IEC 13818-1) to
 * learn the elementary streams and hands each finished PES payload to the callback.
 */
public final class TsDemuxer {
    public final PreviewCallback callback;
    public final byte[] packet = new byte[188];
    public int fill;
    public final HashMap<Integer, Integer> counters = new HashMap<>();
    public final HashMap<Integer, PesBuffer> pesBuffers = new HashMap<>();
    public final HashMap<Integer, ByteArrayOutputStream> sections = new HashMap<>();
    public int pmtPid = -1;

    public TsDemuxer(PreviewCallback callback) {
        this.callback = callback;
    }

    public final int byteAt(int index) {
        return packet[index] & 0xff;
    }

    /** Drops the PID's continuity state and whatever it was gathering; its data waits for a new unit start. */
    public final void resetPid(int pid) {
        counters.remove(pid);
        sections.remove(pid);
        PesBuffer buf = pesBuffers.get(pid);
        if (buf != null) {
            buf.stream.reset();
            buf.expectedLength = -1;
            buf.active = false;
        }
    }

    /**
     * Parses a PAT (PID 0) or PMT (pmtPid) section once it is whole. Returns true when the section
     * is complete (its buffer may go), false while more packets are needed.
     */
    public final boolean parseSection(int pid, byte[] data) {
        if (data.length < 3) {
            return false;
        }
        int tableId = data[0] & 0xff;
        int total = 3 + ((data[1] & 0x0f) << 8 | data[2] & 0xff);
        if (data.length < total) {
            return false;
        }
        // The entries end before the 4-byte CRC.
        int entriesEnd = total - 4;
        if (pid == 0) {
            if (tableId == 0) {
                for (int i = 8; i + 4 <= entriesEnd; i += 4) {
                    int program = (data[i] & 0xff) << 8 | data[i + 1] & 0xff;
                    // Program 0 is the network PID; the first real program's PMT is followed.
                    if (program != 0) {
                        pmtPid = (data[i + 2] & 0x1f) << 8 | data[i + 3] & 0xff;
                        break;
                    }
                }
            }
            return true;
        }
        if (pid == pmtPid && tableId == 2 && total >= 12) {
            int programInfoLength = (data[10] & 0x0f) << 8 | data[11] & 0xff;
            int i = 12 + programInfoLength;
            while (i + 5 <= entriesEnd) {
                int streamType = data[i] & 0xff;
                int esPid = (data[i + 1] & 0x1f) << 8 | data[i + 2] & 0xff;
                int esInfoLength = (data[i + 3] & 0x0f) << 8 | data[i + 4] & 0xff;
                PesBuffer buf = pesBuffers.get(esPid);
                if (buf == null || buf.streamType != streamType) {
                    pesBuffers.put(esPid, new PesBuffer(esPid, streamType));
                }
                i += 5 + esInfoLength;
            }
        }
        return true;
    }

    /** Hands the gathered PES packet's payload (after its header) with its PTS (90 kHz, -1 if none) to the callback. */
    public final void flushPes(PesBuffer buf) {
        if (buf.stream.size() < 9) {
            return;
        }
        byte[] pes = buf.stream.toByteArray();
        if (pes[0] != 0 || pes[1] != 0 || pes[2] != 1) {
            return;
        }
        int headerDataLength = pes[8] & 0xff;
        int payloadStart = 9 + headerDataLength;
        int end = buf.expectedLength > 0 ? Math.min(buf.expectedLength, pes.length) : pes.length;
        if (payloadStart >= end) {
            return;
        }
        long pts = -1L;
        // PTS_DTS_flags bit 2: a 33-bit PTS in the first five header bytes.
        if ((pes[7] & 0x80) != 0 && headerDataLength >= 5) {
            pts = ((long) (pes[9] & 0x0e) << 29) | ((long) (pes[10] & 0xff) << 22) | ((long) (pes[11] & 0xfe) << 14)
                    | ((long) (pes[12] & 0xff) << 7) | ((long) (pes[13] & 0xfe) >>> 1);
        }
        callback.onPes(buf.streamType, pes, payloadStart, end - payloadStart, pts);
    }
}
