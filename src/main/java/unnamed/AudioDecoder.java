/*
 * Wraps a native AudioCodecNative behind the AdpcmDecoder contract. The codecType byte, fixed at
 * construction, picks the native codec id, header size, buffer size and default sample rate.
 * configure or reset must run before decode, because they create the native codec and the reusable
 * AudioResult. release closes the codec so the decoder can be configured again.
 */
package unnamed;

import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.audio.jni.AudioCodecNative;

public final class AudioDecoder extends AdpcmDecoder {
    /**
     * Selects the variant for every switch in this class. Values 0 to 3 have their own cases, and
     * any other value takes the default branch.
     */
    public final byte codecType;
    public int channelCount;
    public AudioCodecNative codec;
    public AudioResult result;

    public AudioDecoder(byte mode) {
        this.codecType = mode;
    }

    @Override // unnamed.AdpcmDecoder
    public final void configure(int sampleRate, int channels, short bitsPerSample, short endian) {
        // Modes 1 and 2 replace a zero or negative rate with 32000 and 24000. The other modes pass
        // the rate through unchanged.
        switch (this.codecType) {
            case 0:
                initDecoder(sampleRate, channels, bitsPerSample, endian);
                return;
            case 1:
                initDecoder(sampleRate <= 0 ? 32000 : sampleRate, channels, bitsPerSample, endian);
                return;
            case 2:
                initDecoder(sampleRate <= 0 ? 24000 : sampleRate, channels, bitsPerSample, endian);
                return;
            case 3:
                initDecoder(sampleRate, channels, bitsPerSample, endian);
                return;
            default:
                initDecoder(sampleRate, channels, bitsPerSample, endian);
                return;
        }
    }

    @Override // unnamed.AdpcmDecoder
    public final void release() {
        // Nulling the field after closing lets initDecoder run again, and a second release call
        // then does nothing.
        if (this.codec != null) {
            this.codec.closeCodec();
            this.codec = null;
        }
    }

    public final int codecId() {
        // Modes 1 and 2 both map to native id 3, so they differ only in default rate and header
        // size.
        switch (this.codecType) {
            case 0:
                return 5;
            case 1:
                return 3;
            case 2:
                return 3;
            case 3:
                return 6;
            default:
                return 9;
        }
    }

    public final void initDecoder(int sampleRate, int channels, short bitsPerSample, short endian) {
        // Calls CoreUtils.assertNull on the current codec before creating a new one; release() is
        // what sets the field back to null between configurations.
        CoreUtils.assertNull(this.codec, null);
        // One AudioResult is created per init and reused by every decode call.
        this.result = new AudioResult();
        this.codec = new AudioCodecNative();
        int id = codecId();
        this.codec.initCodec(id, sampleRate, channels, bitsPerSample, endian);
        this.channelCount = channels;
    }

    @Override // unnamed.AdpcmDecoder
    public final AudioResult decode(int version, int dataId, byte[] codecData, short[] output) {
        int codecId = codecId();
        CoreUtils.assertNotNull(this.codec, "codecId=" + codecId + " was not initialized");
        // Zeroing both sizes keeps a call that produces nothing from reporting the previous
        // frame's counts.
        this.result.sizePcmData = 0;
        this.result.sizeRawData = 0;
        // Decodes into the whole output array from offset 0. The returned object is the shared
        // result, so callers must read it before the next decode overwrites it.
        this.codec.decodeAudio(codecData, version, dataId, output, 0, output.length, this.result);
        return this.result;
    }

    @Override // unnamed.AdpcmDecoder
    public final int getHeaderSize() {
        int i;
        switch (this.codecType) {
            case 0:
                i = 11;
                break;
            case 1:
                i = 6;
                break;
            case 2:
                i = 9;
                break;
            case 3:
                i = 12;
                break;
            default:
                i = 14;
                break;
        }
        return i;
    }

    @Override // unnamed.AdpcmDecoder
    public final int getBufferSize(int samplesPerFrame) {
        int size;
        // Mode 0 puts a floor of 32768 under the scaled size: 160 samples gives max(16000, 32768)
        // + 64 = 32832. Mode 3 scales by 10 instead of 100, so 160 samples gives 1664.
        switch (this.codecType) {
            case 0:
                return Math.max(samplesPerFrame * 100, 32768) + 64;
            case 1:
            case 2:
                size = (samplesPerFrame * 100) + 64;
                break;
            case 3:
                size = (samplesPerFrame * 10) + 64;
                break;
            default:
                size = (samplesPerFrame * 100) + 64;
                break;
        }
        return size;
    }

    @Override // unnamed.AdpcmDecoder
    public final int getSampleRate() {
        return this.channelCount;
    }

    public final int getSampleSize() {
        return 8;
    }

    @Override // unnamed.AdpcmDecoder
    public final void reset() {
        // Each mode reconfigures with fixed arguments. Only mode 1 uses 32000 as its first
        // argument; the rest pass 24000.
        switch (this.codecType) {
            case 0:
                configure(24000, 8000, (short) 1, (short) -99);
                return;
            case 1:
                configure(32000, 8000, (short) 1, (short) -99);
                return;
            case 2:
                configure(24000, 8000, (short) 1, (short) -99);
                return;
            case 3:
                configure(24000, 8000, (short) 1, (short) -99);
                return;
            default:
                configure(24000, 8000, (short) 1, (short) -99);
                return;
        }
    }
}
