/*
 * Decoder that reads a 44-byte WAV header on its first call and then hands the remaining bytes to
 * the inherited AudioCodecState decoding. The first decodeAudio call sets headerParsed and takes
 * the sample rate from header bytes 24 to 27. A rate not found in SAMPLE_RATES falls back to 8000
 * Hz. The call then advances offset by 44, and later calls pass straight through. reset
 * reconfigures the base state.
 */
package unnamed;

import com.dalralix.dvr.audio.AudioResult;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WavAudioDecoder extends AudioCodecState {
    // The 18 WAV header rates that AppHelpers2.readSampleRate accepts as well.
    public static final int[] SAMPLE_RATES = AppHelpers2.SAMPLE_RATES;
    /**
     * Set on the first decodeAudio call so the header is read only once per decoder; nothing here
     * clears it.
     */
    public boolean headerParsed;

    public WavAudioDecoder(byte b) {
        super(b);
    }

    /**
     * Assembles four bytes in little-endian order with b0 lowest, e.g. 0x44, 0xAC, 0x00, 0x00
     * gives 44100.
     */
    public static int readIntLE(byte b0, byte b1, byte b2, byte b3) {
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b0);
        buffer.put(b1);
        buffer.put(b2);
        buffer.put(b3);
        ((Buffer) buffer).position(0);
        return buffer.getInt();
    }

    public static void readShortLE(byte b0, byte b1) {
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(b0);
        buffer.put(b1);
        ((Buffer) buffer).position(0);
        buffer.getShort();
    }

    @Override  // unnamed.AudioCodecState
    public final byte[] getPendingBytes() {
        return new byte[0];
    }

    @Override  // unnamed.AudioCodecState
    public final int getSampleFormat() {
        return 0xE;
    }

    @Override  // unnamed.AudioCodecState
    public final int getChannelCount() {
        return 4;
    }

    @Override  // unnamed.AudioCodecState
    public final AudioResult decodeAudio(int offset, int length, byte[] data, short[] pcm) {
        if(!this.headerParsed) {
            this.headerParsed = true;
            int remaining = data.length - offset;
            int index = 0;
            CoreUtils.assertTrue(null, remaining >= length);
            // The header is taken as a fixed 44 bytes, so shorter input fails this check.
            CoreUtils.assertTrue(null, length >= 44);
            WavAudioDecoder.readIntLE(data[4], data[5], data[6], data[7]);
            // The rate read also becomes sampleRate, which the loop below may override.
            int rate = this.sampleRate = WavAudioDecoder.readIntLE(data[24], data[25], data[26], data[27]);
            // Fall back to 8000 Hz when the header rate is not a known one
            while (true) {
                if (index >= 18) {
                    this.sampleRate = 8000;
                    break;
                }
                if (SAMPLE_RATES[index] == rate) {
                    break;
                }
                index++;
            }
            WavAudioDecoder.readShortLE(data[20], data[21]);
            WavAudioDecoder.readShortLE(data[34], data[35]);
            WavAudioDecoder.readShortLE(data[22], data[23]);
            // Skip the header so the base decoder sees only the bytes after it, with length shrunk
            // to match.
            offset += 44;
            length -= 44;
        }
        return super.decodeAudio(offset, length, data, pcm);
    }

    @Override  // unnamed.AudioCodecState
    public final void reset() {
        this.configure(-1, 44100, (short) 1, (short) -99);
    }
}
