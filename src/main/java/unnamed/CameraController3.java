/*
 * Drives one Blue Iris camera stream: each addListener call starts a BlueIrisStreamThread tracked
 * in worker, release() stops it, and getValue() reports the BitrateMeter's average.
 */
package unnamed;

import kotlin.text.Charsets;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.nio.charset.Charset;

public final class CameraController3 implements PlayerController2, FloatSupplier, Progressive {
    /**
     * Fixed byte pattern kept alongside the UTF-8 bytes of "blue" and "Blue" that the static block
     * builds.
     */
    public static final byte[] prefixBytes = {116, 0, 105, 0};
    public static final byte[] blueBytes;
    public static final byte[] capitalBlueBytes;
    public final byte index;
    public final BlueIrisAlertCamera host;
    public final Context context;
    public final CameraSettings settings;
    public final BitrateMeter levelMeter;
    public BlueIrisStreamThread worker;

    public CameraController3(BlueIrisAlertCamera blueIrisAlertCamera, Context context, CameraSettings settings, int i) {
        this.host = blueIrisAlertCamera;
        this.context = context;
        this.settings = settings;
        // Stored as a byte, so only values from -128 to 127 keep their value; for example, 200
        // becomes -56.
        this.index = (byte) i;
        this.levelMeter = new BitrateMeter();
    }

    @Override
    public final boolean isAvailable() {
        Context context = this.context;
        CameraSettings settings = this.settings;
        // True when the configured protocol is 1 or SocketUtils.isPrivate accepts the configured
        // host; the host isn't looked at when the protocol already matches.
        return CameraSettings.getProtocol(context, settings) == 1 || SocketUtils.isPrivate(CameraSettings.getHost(context, settings));
    }

    @Override
    public final void addListener(VideoDecoderListener videoDecoderListener) {
        // Each call starts a new thread and replaces worker. A thread started earlier is stopped
        // first, since it would no longer be referenced and release() couldn't stop it.
        if (this.worker != null) {
            this.worker.requestStop();
        }
        BlueIrisStreamThread jpegStreamThread = new BlueIrisStreamThread(this, videoDecoderListener);
        // The thread is configured with index and settings before start(), and worker is assigned
        // only after the thread is running.
        BitReader2.startStreamThread(jpegStreamThread, this.index, 1, this.settings, "nk0");
        jpegStreamThread.start();
        this.worker = jpegStreamThread;
    }

    @Override
    public final void release() {
        BlueIrisStreamThread jpegStreamThread = this.worker;
        if (jpegStreamThread != null) {
            jpegStreamThread.requestStop();
        }
        // Clearing worker makes isReleased() true and isActive() false; the two always give
        // opposite views of this one field.
        this.worker = null;
    }

    @Override
    public final boolean isReleased() {
        return this.worker == null;
    }

    @Override
    public final boolean isActive() {
        return this.worker != null;
    }

    @Override
    public final float getValue() {
        return this.levelMeter.averageSamples();
    }

    static {
        Charset charset = Charsets.UTF_8;
        blueBytes = "blue".getBytes(charset);
        capitalBlueBytes = "Blue".getBytes(charset);
    }
}
