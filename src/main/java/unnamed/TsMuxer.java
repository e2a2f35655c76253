package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Writes an MPEG transport stream (ISO/IEC 13818-1) of one program: a video stream of the
 * given stream type (27 H.264, 36 H.265) on PID 0x100 carrying the PCR, and an ADTS AAC audio
 * stream (type 15) on PID 0x101. header() gives the PAT and PMT; videoPacket/audioPacket give
 * one PES packet each, cut into 188-byte TS packets. The callers pass (video type, 12,
 * hasAudio) (EzvizCloudReplay) or (0, 15, false) (EufyCrypto): the second int is the Kotlin
 * default-argument mask, so bit 0 set means the video type defaults to H.264 and bit 1 set
 * means the audio stream is declared by default.
 */
public final class TsMuxer {
    private static final int PMT_PID = 0x1000;
    private static final int VIDEO_PID = 0x100;
    private static final int AUDIO_PID = 0x101;

    private final int videoStreamType;
    private final boolean hasAudio;
    private final int[] continuity = new int[0x2000];

    public TsMuxer(int videoStreamType, int defaults, boolean hasAudio) {
        this.videoStreamType = (defaults & 1) != 0 ? 27 : videoStreamType;
        this.hasAudio = (defaults & 2) != 0 || hasAudio;
    }

    /** PAT and PMT, one TS packet each. */
    public byte[] header() {
        ByteArrayOutputStream out = new ByteArrayOutputStream(376);
        byte[] pat = {0, (byte) 0xb0, 13, 0, 1, (byte) 0xc1, 0, 0, 0, 1,
                (byte) (0xe0 | (PMT_PID >>> 8)), (byte) PMT_PID};
        writeSection(out, 0, pat);
        int streams = hasAudio ? 2 : 1;
        byte[] pmt = new byte[12 + streams * 5];
        int sectionLength = pmt.length - 3 + 4;
        pmt[0] = 2;
        pmt[1] = (byte) (0xb0 | (sectionLength >>> 8));
        pmt[2] = (byte) sectionLength;
        pmt[3] = 0;
        pmt[4] = 1;
        pmt[5] = (byte) 0xc1;
        pmt[6] = 0;
        pmt[7] = 0;
        pmt[8] = (byte) (0xe0 | (VIDEO_PID >>> 8));
        pmt[9] = (byte) VIDEO_PID;
        pmt[10] = (byte) 0xf0;
        pmt[11] = 0;
        putStream(pmt, 12, videoStreamType, VIDEO_PID);
        if (hasAudio) {
            putStream(pmt, 17, 15, AUDIO_PID);
        }
        writeSection(out, PMT_PID, pmt);
        return out.toByteArray();
    }

    /** One video access unit (with its start codes) at the given 90 kHz PTS. */
    public byte[] videoPacket(long pts, boolean keyframe, byte[] frame) {
        return packetize(VIDEO_PID, pes(0xe0, pts, frame, 0, frame.length, false), keyframe, pts);
    }

    /** length bytes of ADTS audio from offset at the given 90 kHz PTS. */
    public byte[] audioPacket(long pts, int offset, int length, byte[] data) {
        return packetize(AUDIO_PID, pes(0xc0, pts, data, offset, length, true), false, pts);
    }

    private static void putStream(byte[] pmt, int at, int type, int pid) {
        pmt[at] = (byte) type;
        pmt[at + 1] = (byte) (0xe0 | (pid >>> 8));
        pmt[at + 2] = (byte) pid;
        pmt[at + 3] = (byte) 0xf0;
        pmt[at + 4] = 0;
    }

    private void writeSection(ByteArrayOutputStream out, int pid, byte[] section) {
        byte[] packet = new byte[188];
        java.util.Arrays.fill(packet, (byte) 0xff);
        packet[0] = 0x47;
        packet[1] = (byte) (0x40 | (pid >>> 8));
        packet[2] = (byte) pid;
        packet[3] = (byte) (0x10 | nextContinuity(pid));
        packet[4] = 0;
        System.arraycopy(section, 0, packet, 5, section.length);
        long crc = crc32(section);
        int at = 5 + section.length;
        packet[at] = (byte) (crc >>> 24);
        packet[at + 1] = (byte) (crc >>> 16);
        packet[at + 2] = (byte) (crc >>> 8);
        packet[at + 3] = (byte) crc;
        out.write(packet, 0, 188);
    }

    private static byte[] pes(int streamId, long pts, byte[] data, int offset, int length, boolean sized) {
        byte[] pes = new byte[14 + length];
        pes[2] = 1;
        pes[3] = (byte) streamId;
        int pesLength = length + 8;
        if (sized && pesLength <= 0xffff) {
            pes[4] = (byte) (pesLength >>> 8);
            pes[5] = (byte) pesLength;
        }
        pes[6] = (byte) 0x80;
        pes[7] = (byte) 0x80;
        pes[8] = 5;
        long value = pts & 0x1ffffffffL;
        pes[9] = (byte) (0x21 | ((value >>> 29) & 0x0e));
        pes[10] = (byte) (value >>> 22);
        pes[11] = (byte) (((value >>> 14) & 0xfe) | 1);
        pes[12] = (byte) (value >>> 7);
        pes[13] = (byte) (((value << 1) & 0xfe) | 1);
        System.arraycopy(data, offset, pes, 14, length);
        return pes;
    }

    private byte[] packetize(int pid, byte[] pes, boolean keyframe, long pts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream((pes.length / 176 + 2) * 188);
        int position = 0;
        boolean first = true;
        while (position < pes.length) {
            byte[] packet = new byte[188];
            packet[0] = 0x47;
            packet[1] = (byte) ((first ? 0x40 : 0) | (pid >>> 8));
            packet[2] = (byte) pid;
            int headerEnd = 4;
            boolean pcr = first && pid == VIDEO_PID;
            int adaptation = pcr ? 8 : 0;
            int remaining = pes.length - position;
            int room = 184 - adaptation;
            if (remaining < room) {
                // Stuffing in the adaptation field fills the last packet
                adaptation += room - remaining;
            }
            if (adaptation > 0) {
                packet[3] = (byte) (0x30 | nextContinuity(pid));
                int fieldLength = adaptation - 1;
                packet[4] = (byte) fieldLength;
                if (fieldLength > 0) {
                    packet[5] = (byte) ((keyframe && first ? 0x40 : 0) | (pcr ? 0x10 : 0));
                    int at = 6;
                    if (pcr) {
                        long base = pts & 0x1ffffffffL;
                        packet[6] = (byte) (base >>> 25);
                        packet[7] = (byte) (base >>> 17);
                        packet[8] = (byte) (base >>> 9);
                        packet[9] = (byte) (base >>> 1);
                        packet[10] = (byte) (((base & 1) << 7) | 0x7e);
                        packet[11] = 0;
                        at = 12;
                    }
                    for (; at < 4 + adaptation; at++) {
                        packet[at] = (byte) 0xff;
                    }
                }
                headerEnd = 4 + adaptation;
            } else {
                packet[3] = (byte) (0x10 | nextContinuity(pid));
            }
            int count = 188 - headerEnd;
            System.arraycopy(pes, position, packet, headerEnd, count);
            position += count;
            out.write(packet, 0, 188);
            first = false;
        }
        return out.toByteArray();
    }

    private int nextContinuity(int pid) {
        int value = continuity[pid];
        continuity[pid] = (value + 1) & 0x0f;
        return value;
    }

    // CRC-32/MPEG-2 of a PSI section
    private static long crc32(byte[] data) {
        int crc = 0xffffffff;
        for (byte b : data) {
            crc ^= (b & 0xff) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
            }
        }
        return crc & 0xffffffffL;
    }
}
