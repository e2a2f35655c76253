package unnamed;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import kotlin.jvm.functions.Function0;

public final class FrameStreamReader
{
    /**
     * Position in this table is the MPEG-4 sampling-frequency index, so index 3 means 48000 Hz and
     * 12 means 7350 Hz.
     */
    public static final int[] sampleRates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /** Gives the current video listener (read per frame: the session may change it). */
    public final Function0<?> primarySource;
    /** Gives the current audio callbacks. */
    public final Function0<?> secondarySource;
    public VideoCodecContext videoCodec;
    public AudioCodecContext audioCodec;
    public AudioCodecContext secondaryAudioCodec;
    public byte[] buffer;
    public int readOffset;
    public int packetLength;
    public short lastSequence;
    public byte[] extraData;
    public int sampleRateIndex;

    public FrameStreamReader(Function0<?> primarySource, Function0<?> secondarySource)
    {
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        // 0x40000 is 262144 bytes. Every read helper indexes into this buffer, so offset+3 must
        // stay below its length.
        buffer = new byte[0x40000];
        // -1 stands for no sequence number recorded yet.
        lastSequence = (short) -1;
        extraData = new byte[0];
    }

    public final int readIntLittleEndian(int offset)
    {
        // The & 0xFF masks keep Java's signed bytes from sign-extending. For example, bytes 01 02
        // 00 00 give 0x0201 = 513.
        return buffer[offset] & 0xFF
                | (buffer[offset + 1] & 0xFF) << 8
                | (buffer[offset + 2] & 0xFF) << 16
                | (buffer[offset + 3] & 0xFF) << 24;
    }

    // Classifies the four ASCII bytes at offset: 1 for "1001"/"1002",
    // 2 for a digit followed by "0dc"/"1dc", 3 for a digit followed by "5wb"/"1wb", else 0.
    public final int detectStartCode(int offset)
    {
        byte a = buffer[offset];
        byte b = buffer[offset + 1];
        byte c = buffer[offset + 2];
        byte d = buffer[offset + 3];

        if (a == 0x31 && b == 0x30 && c == 0x30 && (d == 0x31 || d == 0x32))
            return 1;

        if (a >= 0x30 && a < 0x3A && c == 0x64 && d == 0x63 && (b == 0x30 || b == 0x31))
            return 2;

        if (a >= 0x30 && a < 0x3A && c == 0x77 && d == 0x62 && (b == 0x35 || b == 0x31))
            return 3;

        return 0;
    }
}
