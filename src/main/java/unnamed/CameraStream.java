package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Base of the camera's HTTP stream threads (MjpegStreamThread for JPEG/MJPEG video,
 * HttpAudioListener for audio): one HTTP connection at a time (call), opened with the camera's
 * credentials (Basic or Digest), read frame by frame (counted in rateMeter) or chunk by chunk into
 * buffer. stopThread ends the loop from another thread.
 */
public abstract class CameraStream extends Thread {
    public final Context context;
    public final CameraSettings cameraSettings;
    public final VendorSettings.ModelSettings modelSettings;
    public volatile boolean stopped;
    public long stopTime;
    /** The open connection; null while disconnected. WorkerThread kind 2 closes it. */
    public volatile StreamConnection call;
    /** Content-Type of the open response. */
    public String contentType;
    public InputStream input;
    public FrameBuffer buffer = new FrameBuffer(4096, 0);
    public final BitrateMeter rateMeter = new BitrateMeter();

    public CameraStream(Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings) {
        this.context = context;
        this.cameraSettings = cameraSettings;
        this.modelSettings = modelSettings;
    }

    /** Size of the read buffer on the response stream. */
    public int getBufferSize() {
        return 64 * 1024;
    }

    /**
     * Opens url (GET with the camera's user, password, cookies and auth type) and returns the HTTP
     * status, 0 when the camera can't be reached. Anything but 200 leaves it disconnected.
     */
    public int openConnection(String url) throws IOException {
        disconnect();
        StreamConnection connection = GeometryUtils.createConnection(2, DefaultSettings.getInstance(context).cleanupEnabled);
        call = connection;
        connection.get(context, url, cameraSettings.username, cameraSettings.password, HttpConfig.getUserAgent(),
                cameraSettings.pendingRequests, cameraSettings.authType);
        int status = connection.statusCode;
        if (status != 200 || connection.inputStream == null) {
            disconnect();
            return status;
        }
        HttpURLConnection http = connection.connection;
        contentType = http != null ? http.getContentType() : null;
        input = new BufferedInputStream(connection.inputStream, getBufferSize());
        return status;
    }

    /** Reads up to size bytes of the open response into buffer; the count read. */
    public int readChunk(int size) throws IOException {
        InputStream in = input;
        if (in == null) {
            throw new EOFException("Not connected");
        }
        buffer.ensureCapacity(size);
        int n = in.read(buffer.data, 0, size);
        if (n < 0) {
            throw new EOFException("Connection closed");
        }
        buffer.setLength(n);
        return n;
    }

    /**
     * Reads the next image into buffer and returns its length. A multipart (MJPEG) response gives
     * one part per call; any other response is one image, after which the connection is closed so
     * the next call opens a new one. maxLength < 0: no limit.
     */
    public int readFrame(int maxLength) throws IOException {
        InputStream in = input;
        if (in == null) {
            throw new EOFException("Not connected");
        }
        int length;
        if (contentType != null && contentType.toLowerCase(Locale.US).startsWith("multipart/")) {
            int contentLength = -1;
            String line;
            // Part headers up to the empty line; the boundary line comes first.
            boolean headers = false;
            while ((line = SocketUtils.readLine(in)) != null) {
                if (line.length() == 0) {
                    if (headers) {
                        break;
                    }
                    continue;
                }
                headers = true;
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            if (line == null) {
                throw new EOFException("Connection closed");
            }
            length = contentLength >= 0 ? readExactly(in, contentLength, maxLength) : readToJpegEnd(in, maxLength);
        } else {
            HttpURLConnection http = call != null ? call.connection : null;
            int contentLength = http != null ? http.getContentLength() : -1;
            length = contentLength >= 0 ? readExactly(in, contentLength, maxLength) : readToEnd(in, maxLength);
            disconnect();
        }
        buffer.setLength(length);
        rateMeter.addSample(length);
        return length;
    }

    private int readExactly(InputStream in, int length, int maxLength) throws IOException {
        checkLength(length, maxLength);
        buffer.ensureCapacity(length);
        if (SocketUtils.readFully(in, buffer.data, 0, length) < length) {
            throw new EOFException("Connection closed");
        }
        return length;
    }

    private int readToEnd(InputStream in, int maxLength) throws IOException {
        int length = 0;
        while (true) {
            buffer.ensureCapacity(length + 4096);
            int n = in.read(buffer.data, length, buffer.data.length - length);
            if (n < 0) {
                return length;
            }
            length += n;
            checkLength(length, maxLength);
        }
    }

    /** Reads from the JPEG start (FF D8) to its end (FF D9) when a part carries no length. */
    private int readToJpegEnd(InputStream in, int maxLength) throws IOException {
        int length = 0;
        int previous = -1;
        boolean started = false;
        while (true) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException("Connection closed");
            }
            if (!started) {
                if (previous == 0xFF && b == 0xD8) {
                    started = true;
                    buffer.ensureCapacity(4096);
                    buffer.data[0] = (byte) 0xFF;
                    buffer.data[1] = (byte) 0xD8;
                    length = 2;
                }
                previous = b;
                continue;
            }
            buffer.ensureCapacity(length + 1 + (length >> 1));
            buffer.data[length++] = (byte) b;
            checkLength(length, maxLength);
            if (previous == 0xFF && b == 0xD9) {
                return length;
            }
            previous = b;
        }
    }

    private static void checkLength(int length, int maxLength) throws IOException {
        if (maxLength >= 0 && length > maxLength) {
            throw new IOException("Frame too large: " + length);
        }
    }

    public boolean isConnected() {
        return call != null;
    }

    public void disconnect() {
        StreamConnection connection = call;
        call = null;
        input = null;
        contentType = null;
        if (connection != null) {
            connection.close();
        }
    }

    /** Sleeps ms unless stopped (in 100 ms steps, so a stop ends the wait). */
    public void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        long left;
        while (!stopped && (left = end - System.currentTimeMillis()) > 0) {
            try {
                Thread.sleep(Math.min(left, 100));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Asks the loop to end; the open connection is closed on a worker thread. */
    public void stopThread() {
        stopTime = System.currentTimeMillis();
        stopped = true;
        interrupt();
        new WorkerThread(this, (byte) 2).start();
    }

    public boolean isStreamIdle() {
        return !isAlive();
    }

    /**
     * A connection hint that depends on the host: none set, or a local address while the device is
     * off the local network. Null when there is none.
     */
    public static String getConnectionErrorMessage(Context context, String host) {
        if (TextUtils.isEmpty(host)) {
            return context.getString(R.string.conn_status_empty_hostname);
        }
        if (SocketUtils.isLocalAddress(host) && !SocketUtils.isLocalNetwork(context)) {
            return context.getString(R.string.error_local_network_only, host);
        }
        return null;
    }

    /** Ready while the camera's host is a valid host name or address (as HikvisionStream checks it). */
    public boolean isAvailable() {
        return SocketUtils.checkHost(CameraSettings.getHost(context, cameraSettings));
    }
}
