/*
 * Wraps a MediaCodec.CryptoInfo together with mode, pattern, key, IV and subsample fields. It also
 * builds an adapter over the same CryptoInfo, passing flavour 1 for variant 1 and 0 for any other
 * value.
 */
package unnamed;

import android.media.MediaCodec;

public final class CryptoInfoHolder {
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    public final Object cryptoInfoSink;
    public byte mode;
    public int patternBlocks;
    public byte[] iv;
    public int patternSkip;
    public byte[] key;
    public int[] encryptedSizes;
    public int[] clearSizes;
    public int subsampleCount;

    public CryptoInfoHolder(byte variant) {
        switch (variant) {
            case 1:
                this.cryptoInfoSink = new CryptoInfoAdapter(this.cryptoInfo, (byte) 1);
                return;
            default:
                this.cryptoInfoSink = new CryptoInfoAdapter(this.cryptoInfo, (byte) 0);
                return;
        }
    }

    public final void addClearBytes(int count) {
        // A zero count returns early, so the clear-size array is never allocated just to hold
        // nothing.
        if (count == 0) {
            return;
        }
        // The array is created on first use and shared with cryptoInfo, so totals kept here appear
        // in numBytesOfClearData. For example, addClearBytes(5) followed by addClearBytes(3)
        // leaves [8].
        if (this.clearSizes == null) {
            int[] iArr = new int[1];
            this.clearSizes = iArr;
            this.cryptoInfo.numBytesOfClearData = iArr;
        }
        int[] iArr2 = this.clearSizes;
        iArr2[0] = iArr2[0] + count;
    }
}
