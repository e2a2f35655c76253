/*
 * Serves two roles chosen by constructor, sharing untyped field slots. The byte-array constructor
 * sets up SRTP crypto: it checks the suite and master key and salt, stores the authentication tag
 * length in state, and derives three session values with deriveKey. buildIv then builds per-packet
 * counter-mode IVs, and updateRolloverCounter tracks a rollover counter per SSRC in engine. The
 * Context constructor instead drives a camera stream: addListener starts a CameraStreamThread kept
 * in cipher, release stops it, and getValue reads the bitrate meter kept in lock.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SrtpContext implements PlayerController2, FloatSupplier, Progressive {
    public static final int STATE_NO_UPDATE = 0;
    public final Object lock;
    public byte state;
    public Object engine;
    public final Object key;
    public final Object salt;
    public Object cipher;
    public Object mac;

    public SrtpContext(String suite, byte[] masterKey, byte[] masterSalt) {
        try {
            this.engine = new HashMap<>();
            // Only the two AES counter-mode HMAC-SHA1 suites pass; any other name, including null,
            // throws.
            if (!"AES_CM_128_HMAC_SHA1_80".equals(suite) && !"AES_CM_128_HMAC_SHA1_32".equals(suite)) {
                throw new GeneralSecurityException(Strings.concat("Unsupported SRTP crypto suite '", suite, "'"));
            }

            // AES-128 needs a 16-byte master key and SRTP uses a 14-byte master salt, so wrong
            // sizes fail before any key is derived.
            if (masterKey.length != 16 || masterSalt.length != 14) {
                Preconditions.failArgument("Invalid SRTP master key/salt length");
                throw null;
            }
            // state holds the authentication tag length in bytes: 10 for the 80-bit suite, 4 for
            // the 32-bit suite.
            this.state = "AES_CM_128_HMAC_SHA1_80".equals(suite) ? (byte) 10 : (byte) 4;
            this.cipher = Cipher.getInstance("AES/CTR/NoPadding");
            this.mac = Mac.getInstance("HmacSHA1");
            // Labels 0, 1 and 2 yield 16, 20 and 14 bytes, stored in lock, key and salt; buildIv
            // later reads salt as the session salt.
            this.lock = deriveKey(masterKey, masterSalt, (byte) 0, 16);
            this.key = deriveKey(masterKey, masterSalt, (byte) 1, 20);
            this.salt = deriveKey(masterKey, masterSalt, (byte) 2, 14);
        } catch (Throwable e) {
            // Checked exceptions such as GeneralSecurityException leave the constructor unwrapped
            // through rethrowUnchecked.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Uses the master salt, with the label XORed into byte 7 and the last two bytes zero, as the
     * counter-mode IV. It then encrypts zeros with the master key and keeps the first length bytes
     * of the keystream.
     */
    public static byte[] deriveKey(byte[] sessionKey, byte[] sessionSalt, byte label, int length) {
        try {
            byte[] iv = new byte[16];
            System.arraycopy(sessionSalt, 0, iv, 0, 14);
            iv[7] ^= label;

            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(iv));
            // Rounds up to whole AES blocks: length 20 gives (20+15)/16 = 2 blocks, so 32 zero
            // bytes are encrypted and 20 are kept.
            byte[] zeros = new byte[(length + 15) / 16 << 4];
            byte[] derived = cipher.doFinal(zeros);

            byte[] key = new byte[length];
            System.arraycopy(derived, 0, key, 0, length);
            return key;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final boolean isActive() {
        return (CameraStreamThread) cipher != null;
    }

    @Override
    public final float getValue() {
        // Valid only after the Context constructor, which puts a BitrateMeter in lock.
        return ((BitrateMeter) lock).averageSamples();
    }

    public SrtpContext(Context context, CameraSettings cameraSettings, int streamType) {
        this.lock = new BitrateMeter();
        this.engine = null;
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(cameraSettings, null);
        // The Context, settings and stream type reuse the salt, key and state slots.
        this.salt = context;
        this.key = cameraSettings;
        this.state = (byte) streamType;
    }

    @Override
    public final void addListener(VideoDecoderListener listener) {
        CoreUtils.assertNotNull(listener, null);
        this.mac = listener;
        this.cipher = new CameraStreamThread(this, (byte) 2);
        int mode = ((CameraStreamThread) this.cipher).mode;
        // The stream type saved in state and the settings configure the thread before it starts.
        BitReader2.configure((CameraStreamThread) this.cipher, this.state, 1, (CameraSettings) this.key, "dl9");
        ((CameraStreamThread) this.cipher).start();
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final boolean isReleased() {
        // No stream thread: never started, or release() has cleared it.
        return (CameraStreamThread) cipher == null;
    }

    @Override
    public final void release() {
        CameraStreamThread thread = (CameraStreamThread) cipher;
        if (thread != null) {
            // The thread is asked to stop and then interrupted; clearing cipher makes isReleased
            // report true and makes a second release do nothing.
            thread.requestStop();
            ((CameraStreamThread) cipher).interrupt();
            cipher = null;
        }
    }

    /**
     * XORs the SSRC into bytes 4-7, the rollover counter into bytes 8-11 and the 16-bit sequence
     * number into bytes 12-13 of the salt, leaving bytes 14-15 zero for the block counter. For
     * example, seqNum 0x1234 XORs 0x12 into byte 12 and 0x34 into byte 13.
     */
    public final byte[] buildIv(int seqNum, long ssrc, long rolloverCounter) {
        byte[] iv = new byte[16];
        byte[] salt = (byte[]) this.salt;

        System.arraycopy(salt, 0, iv, 0, 14);


        iv[4] ^= (byte) (ssrc >>> 24);
        iv[5] ^= (byte) (ssrc >>> 16);
        iv[6] ^= (byte) (ssrc >>> 8);
        iv[7] ^= (byte) ssrc;


        iv[8] ^= (byte) (rolloverCounter >>> 24);
        iv[9] ^= (byte) (rolloverCounter >>> 16);
        iv[10] ^= (byte) (rolloverCounter >>> 8);
        iv[11] ^= (byte) rolloverCounter;


        iv[12] ^= (byte) (seqNum >>> 8);
        iv[13] ^= (byte) seqNum;

        return iv;
    }

    /**
     * Picks a packet's rollover counter by comparing its 16-bit sequence number with the highest
     * one seen for that SSRC; per-SSRC state lives in engine, keyed by the boxed ssrc.
     */
    public final long updateRolloverCounter(int seqNum, long ssrc) {
        HashMap rocMap = (HashMap) engine;
        RolloverState state = (RolloverState) rocMap.get(ssrc);

        // 初始化 SSRC 状态
        if (state == null) {
            state = new RolloverState();
            state.roc = 0;          // ROC 初始为 0
            state.lastSeq = seqNum;     // 初始序列号
            rocMap.put(ssrc, state);
            return state.roc;
        }

        int s_l = state.lastSeq;
        int delta = seqNum - s_l;

        // Worked case: with lastSeq 65535, seqNum 2 gives delta -65533, so roc advances and 2
        // becomes lastSeq. A delta above 32768 returns the earlier cycle's value and leaves the
        // state unchanged.
        if (delta < -32768) {
            // 场景1：序列号"绕回"（例如从 65535 → 0）
            state.roc++;
            state.lastSeq = seqNum;
            return state.roc; // 返回当前周期的 ROC
        } else if (delta > 32768) {
            // 场景2：收到旧包（序列号远小于当前值）
            return state.roc - 1; // 使用上一周期的 ROC
        } else {
            // 场景3：序列号正常递增
            if (seqNum > s_l) {
                // Only forward moves update lastSeq, so a slightly late packet inside the window
                // leaves it unchanged.
                state.lastSeq = seqNum; // 更新最大序列号
            }
            return state.roc; // 返回当前 ROC
        }
    }

    /**
     * The generic cast is erased, so any Throwable is thrown unchanged without being declared; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
