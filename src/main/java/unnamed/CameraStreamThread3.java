/*
 * Runs a reconnecting loop that streams camera video over a TCP socket until requestStop is
 * called. Each connection checks network connectivity, connects to the host and RTSP port from the
 * camera settings, sends an 88-byte auth packet, reads one reply, then sends a 32-byte setup
 * packet. It then reads payloads into a 1 MiB buffer and hands those starting with a 00 00 00 01
 * start code to the listener. Queued requests are sent as 52-byte command packets before each
 * read. Any failure waits and reconnects, and onDecoderEnd fires after the loop ends.
 */
package unnamed;

import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedList;

public final class CameraStreamThread3 extends Thread implements StoppableTask {

    public static final int TYPE = 0;

    public final HikvisionStream camera;
    public final LinkedList pendingRequests = new LinkedList<>();
    /**
     * Volatile so the run loop sees a stop requested from another thread.
     */
    public volatile boolean stopRequested = false;
    public long stopTimeMs = 0L;

    @Override
    public void requestStop() {
        // The time is recorded before the flag is raised, for getStopTime. interrupt() cuts short
        // the retry sleeps, but a blocked socket read does not respond to it.
        this.stopTimeMs = System.currentTimeMillis();
        this.stopRequested = true;
        interrupt();
    }

    @Override
    public long getStopTime() {
        return this.stopTimeMs;
    }

    @Override
    public void run() {
        Socket socket = null;
        while (!this.stopRequested) {
            try {
                this.camera.listener.onDecoderStatus(60000);
                try {
                    // With no network, the error is reported, the thread waits 5 s, and it retries
                    // without opening a socket.
                    SocketUtils.checkConnectivity(this.camera.context);
                } catch (NoNetworkException e) {
                    this.camera.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                    continue;
                }
                HikvisionStream hikvisionStream = this.camera;
                String host = CameraSettings.getHost(hikvisionStream.context, hikvisionStream.settings);
                socket = SocketUtils.connect(CameraSettings.getRtspPort(hikvisionStream.context, hikvisionStream.settings), 10000, host);
                DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());
                OutputStream outputStream = socket.getOutputStream();
                // Drops requests queued while disconnected so they are not sent on the new
                // connection.
                this.pendingRequests.clear();
                CameraSettings cameraSettings = this.camera.settings;
                outputStream.write(HikvisionStream.buildAuthPacket(cameraSettings.username, cameraSettings.password), 0, 88);
                byte[] buffer = new byte[1048576];
                // The auth reply's length is counted like a frame, but its content is never
                // inspected.
                this.camera.progressCounter.addSample(HikvisionStream.readPayload(dataInputStream, buffer));
                boolean defaultMode = DefaultSettings.getInstance(this.camera.context).state == 0;
                outputStream.write(HikvisionStream.buildSetupPacket(this.camera.settings.quality, defaultMode), 0, 32);
                VideoCodecContext videoCodecContext = new VideoCodecContext((short) 1);
                while (!this.stopRequested) {
                    // The buffer is zeroed on each pass so the start-code check sees only bytes
                    // from this read.
                    Arrays.fill(buffer, (byte) 0);
                    // Holding the list's lock while draining keeps other threads from changing the
                    // queue mid-send.
                    synchronized (this.pendingRequests) {
                        while (!this.pendingRequests.isEmpty()) {
                            outputStream.write(HikvisionStream.buildCommandPacket(this.camera.settings.quality, this.pendingRequests.poll()), 0, 52);
                        }
                    }
                    int readPayload = HikvisionStream.readPayload(dataInputStream, buffer);
                    this.camera.progressCounter.addSample(readPayload);
                    Log.i("h56", "Length: " + readPayload);
                    // Frame starts with the 00 00 00 01 start code
                    if (buffer[0] == (byte) 0 && buffer[1] == (byte) 0 && buffer[2] == (byte) 0 && buffer[3] == (byte) 1) {
                        // Microsecond timestamp taken when the frame is handed over.
                        long nanoTime = System.nanoTime() / 1000;
                        this.camera.listener.onFrameDecoded(buffer, 0, readPayload, nanoTime, videoCodecContext);
                        // Only this model keeps the connection open between frames
                        if (!"DVR8-4000".equals(this.camera.settings.profile)) {
                            SocketUtils.close(socket);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any I/O or setup failure is logged, then the thread waits 3 s and reconnects
                // unless a stop was requested.
                Log.e("h56", "Message: " + e.getMessage());
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                }
            } finally {
                try {
                    // Runs on every exit from an attempt, including after the break, where the
                    // socket was already closed.
                    SocketUtils.close(socket);
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only once the stop flag is seen, so the listener gets one end notice.
        this.camera.listener.onDecoderEnd();
    }

    public CameraStreamThread3(HikvisionStream hikvisionStream) {
        this.camera = hikvisionStream;
    }
}
