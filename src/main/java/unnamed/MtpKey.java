package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * The 8-byte key of the Raltara P2P (MTP) packet cipher: ProbeSender draws a fresh one per call,
 * PacketUtil seals/opens the 24-byte-header packets with it, TuyaSessionHelper encrypts KCP
 * chunks with it block by block (8 bytes at an offset, in place).
 * The block cipher itself and the fixed default key (defaultKey) are not in the sources, so
 * encrypt, decrypt and defaultKey throw; the session threads report that through their own
 * catch (DispatchTask4 kind 8 -> RaltaraSession.reportError).
 */
public final class MtpKey {
    public static final Lazy defaultKey = LazyKt.lazy((Function0<MtpKey>) () -> {
        throw unavailable();
    });

    public final byte[] key;

    public MtpKey(byte[] key) {
        this.key = key;
    }

    public final void encrypt(int offset, byte[] buffer) {
        throw unavailable();
    }

    public final void decrypt(int offset, byte[] buffer) {
        throw unavailable();
    }

    /** Writes the 8 key bytes at offset (the key frame sent after ACCEPT carries them). */
    public final void writeTo(int offset, byte[] buffer) {
        System.arraycopy(this.key, 0, buffer, offset, 8);
    }

    static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("Raltara P2P: the MTP packet cipher is not available");
    }
}
