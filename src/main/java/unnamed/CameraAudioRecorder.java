package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.OutputStream;

public final class CameraAudioRecorder extends HttpAudioConnection {

    public int pendingState;

    public static final int MODE_NONE = 0;

    public CameraAudioRecorder(Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, Object logger) {
        super(context, cameraSettings, modelSettings, logger);
    }

    @Override
    public final void release() {
        super.release();

        // A negative pendingState skips the WorkerThread, so release then does nothing beyond the
        // superclass.
        if (pendingState >= 0) {
            Thread workerThread = new WorkerThread(this, (byte) 5);
            BitReader2.configureThread(workerThread, 0, 0, settings, "vy5");
            workerThread.start();
        }
    }

    @Override
    public final int getBufferSize() {
        // Fixed 1024 regardless of camera or model settings.
        return 1024;
    }

    @Override
    public final StoppableTask createStream() {
        AudioStreamThread streamThread = new AudioStreamThread(this, (byte) 0);
        BitReader2.configureThread(streamThread, 0, 0, settings, "vy5");
        streamThread.start();
        return streamThread;
    }

    /**
     * Silently drops samples while either the output stream or the codec is null. Any failure
     * while encoding or writing goes to onStop instead of propagating.
     */
    @Override
    public final void onAudioSamples(short[] samples, int count) {
        OutputStream outputStream = this.outputStream;
        if (outputStream != null) {
            AdpcmDecoder decoder = this.decoder;
            if (decoder != null) {
                try {
                    // decodeSamples fills pcmBuffer.data; only the returned length is written
                    // and counted.
                    int encodedLength = this.decodeSamples(decoder, samples, count);
                    FrameBuffer buffer = this.pcmBuffer;
                    // A null pcmBuffer throws here, inside the try, so it also ends in onStop.
                    buffer.getClass();
                    outputStream.write(buffer.data, 0, encodedLength);
                    this.rateMeter.addSample(encodedLength);
                    short level = AppUtils2.computeAudioLevel(samples, 0, count);
                    ((AudioPanel) this.getListener()).setSendVolume(level);
                } catch (Exception e) {
                    this.onStop();
                }
            }
        }
    }
}
