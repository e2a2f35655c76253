/*
 * Builds a fixed-layout request packet for a camera channel and runs one background
 * CameraStreamThread that delivers video to a VideoDecoderListener. addListener stops any existing
 * worker before it creates, configures and starts a new one, so at most one worker belongs to an
 * instance at a time. The worker field is the only run state: isActive and isReleased both read
 * it. getValue reports the average from the shared BitrateMeter. isAvailable returns false
 * unconditionally.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;

public final class CameraStreamer2  implements PlayerController2, FloatSupplier, Progressive {
    public final Context context;
    public final byte mode;
    public final CameraSettings settings;
    /**
     * Sampled elsewhere; getValue only reads its average.
     */
    public final BitrateMeter rateCounter = new BitrateMeter();
    public VideoDecoderListener listener;
    public CameraStreamThread worker;
    /**
     * Seven bytes copied in front of the 500-byte body by buildPacket.
     */
    public static final byte[] PREFIX = new byte[]{'0', '1', '2', '3', '4', '5', '6'};
    public static final String TAG;

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isReleased() {
        // Idle once release() has dropped the worker.
        return this.worker == null;
    }

    @Override
    public void addListener(VideoDecoderListener handler) {
        CoreUtils.assertNotNull(handler, null);
        // Stops the previous worker first, so swapping listeners never leaves two threads running.
        release();
        this.listener = handler;
        this.worker = new CameraStreamThread(this, (byte)6);
        // The thread gets the stream mode, settings and TAG before start(), so it never runs
        // unconfigured.
        BitReader2.configureThread(this.worker, this.mode, 1, this.settings, TAG);
        this.worker.start();
    }

    @Override
    public void release() {
        if (this.worker != null) {
            // The stop request is followed by an interrupt so that a thread blocked in a wait also
            // wakes; a second call finds worker null and does nothing.
            this.worker.requestStop();
            this.worker.interrupt();
            this.worker = null;
        }
    }

    @Override
    public float getValue() {
        return this.rateCounter.averageSamples();
    }

    @Override
    public boolean isActive() {
        return this.worker != null;
    }

    public CameraStreamer2(Context context, CameraSettings settings, int streamingType) {
        super();
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(settings, null);
        this.context = context;
        this.settings = settings;
        // Narrowed to a byte, so values outside -128..127 wrap.
        this.mode = (byte) streamingType;
    }


    public static byte[] buildPacket(int channelNo, String username, String password) {
        // Zero-filled body; only the offsets set below carry data.
        byte[] buf1 = new byte[500];
        buf1[3] = (byte) 1;
        buf1[7] = (byte) 3;
        buf1[19] = (byte) 104;
        buf1[23] = (byte) 1;
        buf1[27] = (byte) 16;

        // The channel is clamped to 0..32 as a zero-based index and stored as one bit of the
        // big-endian mask in bytes 28..31. Channel 1 gives j=0, so byte 31 = 1. Channel 10 gives
        // j=9, so byte 30 = 1 << 1 = 2. Channel 17 gives j=16, so byte 29 = 1.
        int j = Math.max(0, Math.min(channelNo - 1, 32));
        // A channel of 0 or below also clamps to j=0 and sets bit 0 of byte 31.
        if (j > 23) {
            buf1[28] = (byte) (1 << j - 24);
        } else if (j > 15) {
            buf1[29] = (byte) (1 << j - 16);
        } else if (j > 7) {
            buf1[30] = (byte) (1 << j - 8);
        } else {
            buf1[31] = (byte) (1 << j);
        }

        buf1[35] = (byte) 1;
        buf1[56] = (byte) 204;
        buf1[57] = (byte) 210;
        buf1[58] = (byte) 11;
        buf1[59] = (byte) 3;
        buf1[60] = (byte) 32;
        buf1[61] = (byte) 238;
        buf1[62] = (byte) 186;
        buf1[63] = (byte) 8;
        buf1[64] = (byte) 184;
        buf1[65] = (byte) 18;
        buf1[66] = (byte) 184;
        buf1[67] = (byte) 8;
        buf1[68] = (byte) 104;
        buf1[69] = (byte) 210;
        buf1[70] = (byte) 11;
        buf1[71] = (byte) 3;

        byte[] bytes;
        // TextUtils.isEmpty is true for null, so a missing username leaves offset 40 zeroed; bytes
        // use the platform default charset.
        if (!TextUtils.isEmpty(username)) {
            bytes = username.getBytes();
            System.arraycopy(bytes, 0, buf1, 40, bytes.length);
        }

        if (!TextUtils.isEmpty(password)) {
            bytes = password.getBytes();
            // Password bytes start at offset 72, after the fixed block ending at 71.
            System.arraycopy(bytes, 0, buf1, 72, bytes.length);
        }

        // 7 prefix bytes plus the 500-byte body give 507 bytes.
        byte[] packet = new byte[507];
        System.arraycopy(PREFIX, 0, packet, 0, 7);
        System.arraycopy(buf1, 0, packet, 7, 500);
        return packet;
    }

    static {
        TAG = CameraStreamer2.class.getSimpleName();
    }
}
