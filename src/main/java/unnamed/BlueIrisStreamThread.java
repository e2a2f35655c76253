/*
 * Runs a background worker that keeps one camera's live video stream open and passes each
 * compressed video frame to a listener until a stop is requested. Each pass of the run loop
 * reports a status, checks the network, logs in to the host and, if login returns 0, opens an HTTP
 * GET whose body readStream parses. readStream checks a 46-byte header, chooses a codec from the
 * header's four-character name, then repeatedly finds a block marker, reads one block and forwards
 * only video payloads that begin with a start code. requestStop may run on another thread: it sets
 * the volatile flag, closes the connection published in currentCall and interrupts, so blocking
 * reads and sleeps end and both loops exit.
 */
package unnamed;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class BlueIrisStreamThread extends Thread implements StoppableTask {
    public final CameraController3 camera;
    public final VideoDecoderListener listener;
    /**
     * Written only by requestStop, with the wall-clock time of the stop request; getStopTime
     * returns it.
     */
    public volatile long lastActivityMillis;
    /**
     * Volatile because requestStop writes it from another thread while run and readStream poll it
     * between reads.
     */
    public volatile boolean stopRequested;
    /**
     * Holds the open connection only while its response is being handled, so requestStop can close
     * it and end a blocked read; null between attempts.
     */
    public volatile DefaultTimeoutConnection currentCall;

    /**
     * Only the listener is checked here; camera is not checked, but run dereferences it on its
     * first pass.
     */
    public BlueIrisStreamThread(CameraController3 camera, VideoDecoderListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        this.camera = camera;
        this.listener = listener;
    }

    @Override
    public final void run() {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("nk0");
        LogLevel info = LogLevel.INFO;
        Throwable caller = new Throwable();
        if (logger.isLoggable(info)) {
            Logger2.INSTANCE.log(info, "[BlueIris] Thread started", null, caller);
        }

        // One 1 MiB buffer is reused for every connection; it holds the stream header, each block
        // header and one payload, so payload sizes are bounded by its length.
        byte[] readBuffer = new byte[1048576];

        while (!this.stopRequested) {
            try {
                // Called at the start of every attempt, including retries after errors or failed
                // logins.
                this.listener.onDecoderStatus(15000);
                try {
                    // With no network the attempt ends after a fatal error report and a 5 s pause;
                    // continue goes back to the loop condition, so a pending stop is still
                    // honoured.
                    SocketUtils.requireNetwork(this.camera.context);
                } catch (NoNetworkException e) {
                    this.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ignored) {
                        // ignored
                    }
                    continue;
                }
                // Login result 0 opens the stream, 1 waits 30 s and any other value waits 5 s
                // before the loop tries again.
                switch (this.camera.host.login()) {
                    case 0:
                        BlueIrisAlertCamera host = this.camera.host;
                        // A selected camera name wins; otherwise the name is "Cam" plus the
                        // quality setting cast to int, so a quality of 3 gives "/video/Cam3/...".
                        String camParam = host.selectedCamera != null ? host.selectedCamera : "Cam" + (int) host.getCameraSettings().quality;
                        String url = GeometryUtils.buildCameraUrl(
                                this.camera.context,
                                this.camera.settings,
                                "/video/" + camParam + "/2.0?audio=0&stream=0&extend=2");
                        // The Host header is set explicitly to the host taken from the camera
                        // settings.
                        ArrayList<HttpHeader> headers = ArrayUtils.asList(new HttpHeader[] {
                                new HttpHeader("Host", CameraSettings.getHost(this.camera.context, this.camera.settings)) });

                        DefaultTimeoutConnection response = FrameDecoder.sendHttpGet(
                                this.camera.context,
                                url,
                                headers,
                                this.camera.settings.pendingRequests,
                                null,
                                null,
                                HttpConfig.getDefault());
                        // Published before the status check so a concurrent requestStop can close
                        // this connection.
                        this.currentCall = response;

                        Logger2 requestLogger = Logger2.INSTANCE;
                        requestLogger.setTag("nk0");
                        Throwable requestCaller = new Throwable();
                        if (requestLogger.isLoggable(info)) {
                            Logger2.INSTANCE.log(
                                    info,
                                    "[BlueIris] >>> GET " + url + " <<< HTTP " + response.statusCode,
                                    null,
                                    requestCaller);
                        }

                        try {
                            // leaves the switch; the loop condition then ends the thread
                            if (this.stopRequested) {
                                break;
                            }

                            // A non-200 status throws, which the outer catch logs and follows with
                            // a 3 s pause; the finally block still closes the response.
                            int responseCode = response.statusCode;
                            if (responseCode == 200) {
                                readStream(response, readBuffer);
                            } else {
                                throw new IOException("Invalid status code: " + responseCode);
                            }
                        } finally {
                            // Cleared before closing so requestStop, which reads the field, does
                            // not act on a connection that is being closed; close failures are
                            // ignored.
                            this.currentCall = null;
                            try {
                                response.close();
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                        // When readStream returns, whether the stream ended or its data was
                        // malformed, the loop reconnects at once with no pause.
                        break;
                    case 1:
                        try {
                            Thread.sleep(30000);
                        } catch (InterruptedException ignored) {
                            // ignored
                        }
                        break;
                    default:
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ignored) {
                            // ignored
                        }
                        break;
                }
            } catch (InterruptedIOException e) {
                // interrupted I/O: retry without logging
            } catch (Exception e) {
                // Errors raised after a stop request are neither logged nor followed by a pause,
                // so the thread exits quickly; an InterruptedIOException is caught above and
                // retried at once without a pause.
                if (!this.stopRequested) {
                    Logger2 errorLogger = Logger2.INSTANCE;
                    errorLogger.setTag("nk0");
                    LogLevel error = LogLevel.ERROR;
                    Throwable errorCaller = new Throwable();
                    if (errorLogger.isLoggable(error)) {
                        Logger2.INSTANCE.log(error, "[BlueIris] Exception: " + e.getMessage(), null, errorCaller);
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ignored) {
                        // ignored
                    }
                }
            }
        }

        // Reached only after the loop sees stopRequested, so the listener gets exactly one end
        // callback per run.
        this.listener.onDecoderEnd();
        Logger2 stopLogger = Logger2.INSTANCE;
        Throwable stopCaller = LogHelper.tagAndTrace(stopLogger, "nk0");
        if (stopLogger.isLoggable(info)) {
            Logger2.INSTANCE.log(info, "[BlueIris] Thread stopped", null, stopCaller);
        }
    }

    /**
     * Returns without throwing on a short header, a wrong prefix, a failed resync or a truncated
     * block, which makes run reconnect; read errors propagate as IOException.
     */
    public final void readStream(DefaultTimeoutConnection response, byte[] readBuffer) throws IOException {
        LogLevel warn = LogLevel.WARN;
        InputStream inputStream = response.inputStream;
        // A count below 46 means the stream ended before a full header arrived.
        if (SocketUtils.readFully(inputStream, readBuffer, 0, 46) != 46) {
            ErrorLog.error("Cannot obtain header");
            return;
        }

        byte[] expectedPrefix = CameraController3.blueBytes;
        if (!AppHelpers.regionMatches(0, expectedPrefix, 0, readBuffer, expectedPrefix.length)) {
            ErrorLog.error("Invalid data header: " + AppHelpers.bytesToHex(46, readBuffer));
            return;
        }

        // The prefix bytes are written to the connection's output only after the header is
        // accepted.
        response.outputStream.write(CameraController3.prefixBytes);

        // Width and height are little-endian ints at offsets 10 and 14, and the codec name is four
        // ASCII bytes at offset 22; the size is only logged.
        int frameWidth = AppHelpers.readIntLittleEndian(10, readBuffer);
        int frameHeight = AppHelpers.readIntLittleEndian(14, readBuffer);
        String codecName = new String(readBuffer, 22, 4, java.nio.charset.StandardCharsets.US_ASCII);
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("nk0");
        LogLevel info = LogLevel.INFO;
        Throwable caller = new Throwable();
        if (logger.isLoggable(info)) {
            Logger2.INSTANCE.log(
                    info,
                    "[BlueIris] Stream " + frameWidth + "x" + frameHeight + " \"" + codecName + "\"",
                    null,
                    caller);
        }

        // "H265" or "HEVC", in any case, selects codec type 7; every other name, such as "H264",
        // selects 1.
        int codecType = (codecName.equalsIgnoreCase("H265") || codecName.equalsIgnoreCase("HEVC")) ? 7 : 1;
        VideoCodecContext codecContext = new VideoCodecContext((short) codecType);

        while (!this.stopRequested) {
            byte[] searchToken = CameraController3.capitalBlueBytes;
            // Each block begins with the capitalBlueBytes marker, which is read into the start of
            // the buffer.
            if (SocketUtils.readFully(inputStream, readBuffer, 0, searchToken.length) != searchToken.length) {
                ErrorLog.error("Not all data read");
                return;
            }

            int skippedBytes = 0;
            // Resynchronises by sliding a marker-sized window one byte at a time: shift left by
            // one and append the next byte until it matches. For example, two stray bytes before
            // the marker give skippedBytes 2. It gives up on stop, end of stream or more than
            // 1048576 skipped bytes.
            while (!AppHelpers.regionMatches(0, CameraController3.capitalBlueBytes, 0, readBuffer, CameraController3.capitalBlueBytes.length)) {
                if (this.stopRequested || skippedBytes > 1048576) {
                    ErrorLog.error("No Blue Iris block found within " + skippedBytes + " bytes");
                    return;
                }

                System.arraycopy(readBuffer, 1, readBuffer, 0, CameraController3.capitalBlueBytes.length - 1);
                int nextByte = inputStream.read();
                if (nextByte < 0) {
                    ErrorLog.error("End of stream");
                    return;
                }

                readBuffer[CameraController3.capitalBlueBytes.length - 1] = (byte) nextByte;
                skippedBytes++;
            }

            if (skippedBytes > 0) {
                Logger2 skipLogger = Logger2.INSTANCE;
                Throwable skipCaller = LogHelper.tagAndTrace(skipLogger, "nk0");
                if (skipLogger.isLoggable(warn)) {
                    Logger2.INSTANCE.log(warn, "[BlueIris] Skipped " + skippedBytes + " bytes before block", null, skipCaller);
                }
            }

            // The single byte right after the marker gives the block type.
            if (SocketUtils.readFully(inputStream, readBuffer, CameraController3.capitalBlueBytes.length, 1) != 1) {
                ErrorLog.error("Not all data read");
                return;
            }

            int blockType = readBuffer[CameraController3.capitalBlueBytes.length] & 0xFF;
            if (blockType == 0) {
                // A video block header fills indices 0 to 22, which is 23 bytes: the marker, the
                // type byte and 22 minus the marker length further bytes read next.
                int videoOffset = 23;
                int videoMetaSize = 22 - CameraController3.capitalBlueBytes.length;
                if (SocketUtils.readFully(inputStream, readBuffer, CameraController3.capitalBlueBytes.length + 1, videoMetaSize) != videoMetaSize) {
                    ErrorLog.error("Not all data read");
                    return;
                }

                // Unlike the little-endian header fields, the video payload length is big-endian
                // in bytes 19 to 22.
                int payloadLength = ((readBuffer[19] & 0xFF) << 24)
                        | ((readBuffer[20] & 0xFF) << 16)
                        | ((readBuffer[21] & 0xFF) << 8)
                        | (readBuffer[22] & 0xFF);

                // A length of zero or less, or one larger than the buffer, is logged and the block
                // is dropped without reading its payload; the next marker search then skips over
                // the unread bytes.
                if (payloadLength <= 0 || payloadLength > readBuffer.length) {
                    Logger2 blockLogger = Logger2.INSTANCE;
                    Throwable blockCaller = LogHelper.tagAndTrace(blockLogger, "nk0");
                    if (blockLogger.isLoggable(warn)) {
                        Logger2.INSTANCE.log(
                                warn,
                                "[BlueIris] Invalid video block size " + payloadLength + ": "
                                        + AppHelpers.bytesToHex(videoOffset, readBuffer),
                                null,
                                blockCaller);
                    }
                } else {
                    // The payload overwrites the buffer from index 0, because the block header is
                    // no longer needed.
                    if (SocketUtils.readFully(inputStream, readBuffer, 0, payloadLength) != payloadLength) {
                        ErrorLog.error("Not all data read");
                        return;
                    }

                    // The sample counts header plus payload, so a 1000-byte payload records 1023.
                    this.camera.levelMeter.addSample(videoOffset + payloadLength);

                    // Forwards only payloads longer than 4 bytes that start with 00 00 01 or 00 00
                    // 00 01. For example, 00 00 00 01 67 passes, while 00 00 02 is logged and
                    // dropped.
                    if (payloadLength <= 4 || readBuffer[0] != 0 || readBuffer[1] != 0 || (readBuffer[2] != 1 && (readBuffer[2] != 0 || readBuffer[3] != 1))) {
                        Logger2 blockLogger = Logger2.INSTANCE;
                        Throwable blockCaller = LogHelper.tagAndTrace(blockLogger, "nk0");
                        if (blockLogger.isLoggable(warn)) {
                            Logger2.INSTANCE.log(
                                    warn,
                                    "[BlueIris] No start code in video block "
                                            + payloadLength + " bytes: "
                                            + AppHelpers.bytesToHex(Math.min(payloadLength, 16), readBuffer),
                                    null,
                                    blockCaller);
                        }
                    } else {
                        // The listener receives the shared buffer itself, which the next block
                        // read overwrites; the timestamp is System.nanoTime in microseconds.
                        this.listener.onFrameDecoded(
                                readBuffer,
                                0,
                                payloadLength,
                                System.nanoTime() / 1000L,
                                codecContext);
                    }
                }
            } else {
                // The 3 counts the type byte and the two length bytes, which the block length
                // includes together with the marker.
                int controlOffset = 3;
                if (SocketUtils.readFully(inputStream, readBuffer, CameraController3.capitalBlueBytes.length + 1, 2) != 2) {
                    ErrorLog.error("Not all data read");
                    return;
                }

                // Non-video block lengths are little-endian 16-bit, so the bytes 0x20 0x01 give
                // 288.
                int blockLength = (readBuffer[CameraController3.capitalBlueBytes.length + 1] & 0xFF)
                        | ((readBuffer[CameraController3.capitalBlueBytes.length + 2] & 0xFF) << 8);

                int payloadLength = blockLength - CameraController3.capitalBlueBytes.length - controlOffset;
                // A negative payload, or one that would not fit after index 7, is logged and
                // skipped without reading the payload.
                if (payloadLength < 0 || payloadLength > readBuffer.length - 7) {
                    Logger2 blockLogger = Logger2.INSTANCE;
                    Throwable blockCaller = LogHelper.tagAndTrace(blockLogger, "nk0");
                    if (blockLogger.isLoggable(warn)) {
                        Logger2.INSTANCE.log(
                                warn,
                                "[BlueIris] Invalid block type " + blockType + " length " + blockLength,
                                null,
                                blockCaller);
                    }
                } else {
                    // A zero-length payload needs no read; the payload is discarded, and only its
                    // length is recorded.
                    if (payloadLength > 0 && SocketUtils.readFully(inputStream, readBuffer, 7, payloadLength) != payloadLength) {
                        ErrorLog.error("Not all data read");
                        return;
                    }

                    this.camera.levelMeter.addSample(blockLength);
                }
            }
        }
    }

    @Override
    public final void requestStop() {
        // The stop time is recorded before the flag is set.
        this.lastActivityMillis = System.currentTimeMillis();
        this.stopRequested = true;
        // Copied to a local variable because run may set the field to null at any moment; closing
        // the connection ends a read blocked on it.
        DefaultTimeoutConnection activeCall = this.currentCall;
        if (activeCall != null) {
            activeCall.close();
        }
        // The interrupt wakes any of the run loop's sleeps so the stop flag is seen promptly.
        interrupt();
    }

    @Override
    public final long getStopTime() {
        // Returns 0 until requestStop has been called.
        return this.lastActivityMillis;
    }
}
