/*
 * Converts between 16-bit PCM samples and byte buffers with one of several codecs, picked by the
 * variant byte given to the constructor. Variants 0 and 1 map each sample to one byte through the
 * lookup tables in AdpcmTables, and the default variant stores each sample as two bytes through
 * BitReader2. configure or reset must run before encode or decode, because both write their sizes
 * into the shared result object that configure creates and then return that same object. encode
 * takes the sample count first and the output offset second, while decode takes the input offset
 * first and the byte count second. getHeaderSize, getBufferSize and getVariant return fixed
 * numbers for each variant.
 */
package unnamed;

import com.dalralix.dvr.audio.AudioResult;

public class AdpcmDecoderVariant extends AdpcmDecoder {
    /**
     * Reused by every encode and decode call. Each call overwrites its two size fields, so a
     * caller must read them before the next call.
     */
    public AudioResult result;
    // selects the codec this instance implements, see getVariant()
    public final byte variant;
    /**
     * Stored by configure. getSampleRate returns it unchanged in every variant.
     */
    public int sampleRate;

    /**
     * The variant is fixed for the life of the instance. Any value other than 0, 1 and 2 takes the
     * default branches everywhere.
     */
    public AdpcmDecoderVariant(byte b) {
        super();
        this.variant = b;
    }

    /**
     * Every variant builds a fresh AudioResult and keeps only sampleRate; the first, third and
     * fourth arguments are not read here. AudioResult objects returned by earlier calls stay with
     * their callers and are no longer updated.
     */
    @Override
    public final void configure(int i, int sampleRate, short s, short s2) {
        switch (this.variant) {
            case 0:
                short[] decodeTable = AdpcmTables.DECODE_TABLE;
                this.result = new AudioResult();
                this.sampleRate = sampleRate;
                return;
            case 1:
                this.result = new AudioResult();
                this.sampleRate = sampleRate;
                short[] decodeTable2 = AdpcmTables.DECODE_TABLE;
                return;
            case 2:
                this.result = new AudioResult();
                this.sampleRate = sampleRate;
                return;
            default:
                this.result = new AudioResult();
                this.sampleRate = sampleRate;
                return;
        }
    }

    /**
     * Only the default variant drops result. After that, its encode and decode need configure or
     * reset first, since both write into result.
     */
    @Override
    public final void release() {
        switch (this.variant) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                this.result = null;
                return;
        }
    }

    /**
     * i is the number of samples read from sArr, and i2 is the first index written in bArr.
     */
    @Override
    public final AudioResult encode(int i, int i2, byte[] bArr, short[] sArr) {
        switch (this.variant) {
            case 0:
                AudioResult audioResult = this.result;
                // Writes one byte per sample. The table is indexed by the sample's unsigned 16-bit
                // value, so -1 (0xFFFF) uses index 65535.
                for (int i3 = 0; i3 < i; i3++) {
                    bArr[i2 + i3] = AdpcmTables.ENCODE_TABLE[sArr[i3] & 65535];
                }
                short[] decodeTable = AdpcmTables.DECODE_TABLE;
                // sizeRawData is the byte count and sizePcmData is half of it, so 160 samples give
                // 160 and 80.
                audioResult.sizeRawData = i;
                AudioResult audioResult4 = this.result;
                audioResult4.sizePcmData = audioResult4.sizeRawData / 2;
                return audioResult4;
            case 1:
                AudioResult audioResult2 = this.result;
                for (int i4 = 0; i4 < i; i4++) {
                    byte b = AdpcmTables.ENCODE_TABLE[sArr[i4] & 65535];
                    int i5 = b & 255;
                    // The table byte is remapped through ENCODE_INDEX, with XOR masks chosen by
                    // its top bit. 0x90 (144) uses index 144 ^ 213 = 69 and flips all eight result
                    // bits, while 0x10 (16) uses 16 ^ 85 = 69 and flips the low seven.
                    if ((b & 128) != 0) {
                        i5 = AdpcmTables.ENCODE_INDEX[i5 ^ 213] ^ 255;
                    } else {
                        int[] iArr = AdpcmTables.ENCODE_INDEX;
                        i5 = iArr[i5 ^ 85] ^ 127;
                    }
                    bArr[i2 + i4] = (byte) i5;
                }
                short[] decodeTable2 = AdpcmTables.DECODE_TABLE;
                audioResult2.sizeRawData = i;
                AudioResult audioResult5 = this.result;
                audioResult5.sizePcmData = audioResult5.sizeRawData / 2;
                return audioResult5;
            case 2:
                return null;
            default:
                // Each sample becomes two bytes written from index i2. 160
                // samples give 320 raw bytes.
                for (int i6 = 0; i6 < i; i6++) {
                    BitReader2.writeSample(sArr[i6], i2 + (i6 * 2), bArr);
                }
                AudioResult audioResult3 = this.result;
                audioResult3.sizePcmData = i;
                audioResult3.sizeRawData = i * 2;
                return audioResult3;
        }
    }

    /**
     * Variant 2 reports 8; every other variant reports 12.
     */
    @Override
    public int getHeaderSize() {
        switch (this.variant) {
            case 2:
                return 8;
            default:
                return 12;
        }
    }

    /**
     * Scales the count by 10 for variant 2 and by 2 otherwise, so 160 gives 1600 or 320.
     */
    @Override
    public final int getBufferSize(int i) {
        switch (this.variant) {
            case 2:
                return i * 10;
            default:
                return i * 2;
        }
    }

    @Override
    public final int getSampleRate() {
        switch (this.variant) {
            case 0:
                return this.sampleRate;
            case 1:
                return this.sampleRate;
            case 2:
                return this.sampleRate;
            default:
                return this.sampleRate;
        }
    }

    /**
     * Maps the internal variant to a different number: 0 to 1, 1 to 2, 2 to 5, and anything else
     * to 0.
     */
    public int getVariant() {
        switch (this.variant) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Every variant reconfigures with a sample rate of 8000, which also replaces result with a new
     * object.
     */
    @Override
    public void reset() {
        switch (this.variant) {
            case 0:
                configure(-1, 8000, (short) 1, (short) -99);
                break;
            case 1:
                configure(-1, 8000, (short) 1, (short) -99);
                break;
            case 2:
                configure(-1, 8000, (short) 1, (short) -99);
                break;
            default:
                configure(-1, 8000, (short) 1, (short) -99);
                break;
        }
    }

    /**
     * i is the first index read in bArr and i2 is the number of bytes, the reverse order of
     * encode's arguments.
     */
    @Override
    public AudioResult decode(int i, int i2, byte[] bArr, short[] sArr) {
        switch (this.variant) {
            case 0:
                AudioResult audioResult = this.result;
                // Each byte's unsigned value 0..255 indexes DECODE_TABLE directly, giving one
                // sample per byte, so both sizes end up equal to i2.
                for (int i3 = 0; i3 < i2; i3++) {
                    sArr[i3] = AdpcmTables.DECODE_TABLE[bArr[i + i3] & 255];
                }
                short[] decodeTable = AdpcmTables.DECODE_TABLE;
                audioResult.sizePcmData = i2;
                AudioResult audioResult4 = this.result;
                audioResult4.sizeRawData = audioResult4.sizePcmData;
                return audioResult4;
            case 1:
                AudioResult audioResult2 = this.result;
                for (int i4 = 0; i4 < i2; i4++) {
                    short[] sArr2 = AdpcmTables.DECODE_TABLE;
                    byte b = bArr[i + i4];
                    int i5 = b & 255;
                    // Reverses encode's remap. The byte is XORed with 255 or 127 by its top bit to
                    // index DECODE_INDEX, and that entry minus one, XORed with 213 or 85, indexes
                    // DECODE_TABLE. Byte 0x80 uses index 127, and byte 0x05 uses 5 ^ 127 = 122.
                    if ((b & 128) != 0) {
                        sArr[i4] = sArr2[(AdpcmTables.DECODE_INDEX[i5 ^ 255] - 1) ^ 213];
                    } else {
                        int[] iArr = AdpcmTables.DECODE_INDEX;
                        sArr[i4] = sArr2[(iArr[i5 ^ 127] - 1) ^ 85];
                    }
                }
                short[] decodeTable2 = AdpcmTables.DECODE_TABLE;
                audioResult2.sizePcmData = i2;
                AudioResult audioResult5 = this.result;
                audioResult5.sizeRawData = audioResult5.sizePcmData;
                return audioResult5;
            case 2:
                return this.result;
            default:
                // Reads two bytes per sample starting at index i. With an odd i2 the last byte is
                // skipped but still counted in sizeRawData, so 321 bytes give 160 samples and a
                // raw size of 321.
                for (int i6 = 0; i6 < i2 / 2; i6++) {
                    sArr[i6] = BitReader2.readSample(i + (i6 * 2), bArr);
                }
                AudioResult audioResult3 = this.result;
                audioResult3.sizePcmData = i2 / 2;
                audioResult3.sizeRawData = i2;
                return audioResult3;
        }
    }
}
