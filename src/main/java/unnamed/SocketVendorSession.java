/*
 * A talk channel that pushes microphone audio over an already open output stream and tears down
 * its socket on release. onAudioSamples encodes each batch of PCM samples into a reusable buffer
 * and writes the result. It also records the byte count in the rate meter and reports the batch's
 * level to the listener as its send volume. release first sends a SET_PARAMETER request carrying
 * cmd=stopspeak. It then closes the socket, releases and drops the encoder and buffer, and finally
 * runs the superclass release. createStream starts a StreamWorker thread and returns it as the
 * stoppable task.
 */
package unnamed;

import kotlin.text.Charsets;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public final class SocketVendorSession extends AbstractTalkChannel {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public Socket socket;
    public AdpcmDecoder decoder;
    public FrameBuffer buffer;

    public SocketVendorSession(Context context, CameraSettings cameraSettings, ModelSettings modelSettings, Object vendorConnection) {
        super(context, cameraSettings, modelSettings, vendorConnection);
    }

    @Override
    public void release() {
        OutputStream output = this.outputStream;
        if (output != null) {
            try {
                // Content-Length 15 matches the body: cmd=stopspeak is 13 bytes plus the trailing
                // CRLF.
                byte[] bytes = "SET_PARAMETER RTSP/1.0\r\nCSeq: 2\r\nUser-Agent: Master 2.0\r\nContent-Length: 15\r\nContent-Type: text/parameters\r\n\r\ncmd=stopspeak\r\n"
                        .getBytes(Charsets.UTF_8);
                output.write(bytes);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        try {
            // SocketUtils.close does not declare IOException
            if (false) {
                throw (IOException) null;
            }
            SocketUtils.close(this.socket);
            this.socket = null;
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        // With the encoder nulled, any later onAudioSamples call skips encoding and writes
        // nothing.
        AdpcmDecoder adpcmDecoder = this.decoder;
        if (adpcmDecoder != null) {
            adpcmDecoder.release();
            this.decoder = null;
        }
        this.buffer = null;
        super.release();
    }

    public int getVendorCode() {
        return 332;
    }

    @Override
    public boolean isSecureChannel() {
        return false;
    }

    @Override
    public StoppableTask createStream() {
        StreamWorker worker = new StreamWorker(this, (byte) 1);
        ThreadUtils.configure(worker, 0, 0, this.settings, "");
        worker.start();
        return worker;
    }

    @Override
    public void onAudioSamples(short[] buffer, int size) {
        OutputStream output = this.outputStream;
        if (output != null) {
            AdpcmDecoder encoder = this.decoder;
            if (encoder != null) {
                // Each 16-bit sample takes two bytes, so 160 samples need a 320-byte buffer.
                int byteSize = size << 1;
                try {
                    FrameBuffer pcm = this.buffer;
                    // The buffer is kept across calls and only reallocated when a larger batch
                    // arrives.
                    if (pcm == null || pcm.data.length < byteSize) {
                        pcm = new FrameBuffer(byteSize, 0);
                        this.buffer = pcm;
                    }
                    int encodedSize = encoder.encode(size, 0, pcm.data, buffer).sizeRawData;
                    output.write(EMPTY_BYTES);
                    output.write(pcm.data, 0, encodedSize);
                    // The rate meter counts the encoded payload plus 4 bytes for each write.
                    this.rateMeter.addSample(4 + encodedSize);
                    ((AudioPanel) getListener()).setSendVolume(AppUtils2.computeAudioLevel(buffer, 0, size));
                } catch (Exception e2) {
                    // Any failure while encoding, writing or updating the listener stops the
                    // channel instead of propagating.
                    onStop();
                }
            }
        }
    }
}
