/*
 * Streams audio over an HttpAudioConnection. The AudioThread started by createStream delivers
 * samples to onAudioSamples. That method amplifies them, passes them through decodeSamples into
 * pcmBuffer, and writes a 32-byte header plus that payload to the output stream. release closes
 * the extra input stream after the parent's own release.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.InputStream;
import java.io.OutputStream;

public final class WavAudioRecorder extends HttpAudioConnection {
    public InputStream stream;
    public int frameCounter;
    public long startTime;

    public WavAudioRecorder(Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, Object listener) {
        super(context, cameraSettings, modelSettings, listener);
    }

    @Override
    public final void release() {
        super.release();
        // The stream is set to null after closing, so a second release skips it; a failing close
        // is only printed.
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.stream = null;
        }
    }

    @Override
    public final int getBufferSize() {
        return 512;
    }

    @Override
    public final StoppableTask createStream() {
        AudioThread thread = new AudioThread(this);
        Threads.configure(thread, 0, 0, settings, "bz5");
        thread.start();
        return thread;
    }

    @Override
    public final void onAudioSamples(short[] samples, int count) {
        OutputStream out = this.outputStream;
        AdpcmDecoder encoder = this.decoder;
        if (out != null && encoder != null) {
            try {
                // The peak is taken before amplification, so setSendVolume gets the raw level.
                short peak = AppUtils2.peak(samples, 0, count);
                // Amplify the samples and clamp them to the 16-bit range.
                for (int i = 0; i < count; i++) {
                    // A gain of 30 is applied, then the value is clamped to ±32767: 1200 becomes
                    // 36000 and is cut to 32767, and -2000 ends as -32767.
                    int val = (int) (samples[i] * 30.0f);
                    if (val >= 32767 || val <= -32767) {
                        if (val > 32767) {
                            val = 32767;
                        } else if (val < -32767) {
                            val = -32767;
                        }
                    }
                    samples[i] = (short) val;
                }
                int read = decodeSamples(encoder, samples, count);
                // Milliseconds since startTime, truncated to int.
                int ts = (int) (System.currentTimeMillis() - this.startTime);
                int frame = this.frameCounter;
                this.frameCounter = frame + 1;
                // Header layout: byte 4 is 8, then little-endian ints at offset 8 (timestamp), 12
                // (frame number) and 16 (payload length); all other bytes stay zero.
                byte[] header = new byte[32];
                header[4] = 8;
                AppHelpers.writeIntLittleEndian(ts, 8, header);
                AppHelpers.writeIntLittleEndian(frame, 12, header);
                AppHelpers.writeIntLittleEndian(read, 16, header);
                out.write(header, 0, 32);
                out.write(this.pcmBuffer.data, 0, read);
                // The rate meter counts the header and payload together.
                this.rateMeter.addSample(32 + read);
                ((AudioPanel) getListener()).setSendVolume(peak);
            } catch (Exception ignored) {
                // Any failure while processing or writing a chunk calls onStop.
                onStop();
            }
        }
    }
}
