/*
 * Runs a loop, until stopped, that connects through the host controller's URL, picks a codec from
 * the response content type, then reads chunks into the inherited buffer and passes each payload,
 * with a codec context and a microsecond timestamp, to the host registry's AudioCodecCallbacks.
 * The inherited call field holds the connection state: while it is null a pass tries to connect,
 * otherwise a pass reads. Network loss and HTTP 503 back off for five seconds, other exceptions go
 * through reportError, and an UnsatisfiedLinkError ends the loop. Teardown in the finally block
 * disconnects, closes the recorder and reports onClosed.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.R;
import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class HttpAudioListener extends CameraStream {

    public final CameraRecorderController host;

    public HttpAudioListener(CameraRecorderController host, Context context, CameraSettings cameraSettings, ModelSettings modelSettings)
    {
        super(context, cameraSettings, modelSettings);
        // Each getClass call throws NullPointerException right away if its argument is null.
        context.getClass();
        cameraSettings.getClass();
        modelSettings.getClass();
        this.host = host;
    }

    @Override
    public int getBufferSize() {
        // Requests 102400 bytes (100 * 1024).
        return 100 * 1024;
    }

    /**
     * Does nothing once stopped. Otherwise it builds a message, sends it to the registry callbacks
     * if the registry is set, disconnects while ignoring any failure, and pauses 5000 ms so the
     * loop does not retry at once.
     */
    public final void reportError(Exception e) {
        if (stopped)
            return;

        // Both timeout types map to the localized timeout text. Any other exception uses its own
        // message, or "Internal error" when that message is null.
        String errorMessage = e instanceof SocketTimeoutException || e instanceof InterruptedIOException
                ? this.context.getString(R.string.error_timeout) : e.getMessage() != null ? e.getMessage() : "Internal error";
        Context context = this.context;
        errorMessage.getClass();
        String camHost = CameraSettings.getHost(context, cameraSettings);
        // A non-null connection-specific message takes precedence. The audio-failed pattern,
        // filled with the error text, is only the fallback.
        String msg = getConnectionErrorMessage(context, camHost);
        if (msg == null) {
            String pattern = context.getString(R.string.error_audio_failed1);
            pattern.getClass();
            msg = String.format(pattern, Arrays.copyOf(new Object[]{errorMessage}, 1));
        }
        AudioCodecCallbacks codecCallback3 = (AudioCodecCallbacks) host.registry;
        if (codecCallback3 != null)
            codecCallback3.onMessage(msg);
        try {
            disconnect();
        } catch (Exception ignored) {
        }
        pause(5000L);
    }

    public void run() {
        CameraSettings cameraSettings = this.cameraSettings;
        Context appContext = context;
        CameraRecorderController stream = host;
        MimeCodecMap codecMap = (MimeCodecMap) stream.dependency;
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("h6");
        Throwable cause = new Throwable();
        LogLevel logLevel2 = LogLevel.INFO;
        if (logger.isLoggable(logLevel2))
            Logger2.INSTANCE.log(logLevel2, "[HttpAudio] Listen thread started", null, cause);

        // The registry must be set before run starts: getClass throws on null, and this happens
        // before the try block, so no cleanup runs.
        AudioCodecCallbacks statusChunk1 = (AudioCodecCallbacks) stream.registry;
        statusChunk1.getClass();
        statusChunk1.onOpened();

        // Codec 4 streams begin with a 44-byte header that carries the sample rate
        boolean headerPending = false;
        AudioCodecContext codecContext = null;
        try {
            while (!stopped) {
                try {
                    if (false) {
                        throw (NoNetworkException) null;
                    }
                    // Called on every pass, before both the connect branch and the read branch.
                    SocketUtils.load(appContext);
                    // The connect phase. A successful setup ends with continue, so the next pass
                    // falls through to reading.
                    if (call == null) {
                        int responseCode = openConnection(stream.buildRtspUrl());
                        if (responseCode != 200) {
                            // HTTP 503 counts as temporary: drop the connection, wait 5 s, then
                            // retry on the next pass.
                            if (responseCode == 503) {
                                disconnect();
                                pause(5000L);
                            } else {
                                // Any other non-200 code clears useNtp, persists the change and
                                // calls the host's onDisconnect. The loop itself keeps running
                                // until stopped is set.
                                String var110 = appContext.getString(R.string.audio_disabled);
                                statusChunk1.onStatus(var110);
                                cameraSettings.useNtp = false;
                                CameraSettings.markSettingsChanged(appContext);
                                stream.onDisconnect();
                            }

                            continue;
                        }

                        StreamConnection currentConnection = call;
                        // From here on call is known to be non-null, so the following pass takes
                        // the read branch.
                        currentConnection.getClass();
                        short codecId = codecMap.resolveCodec(contentType);
                        // A result of -1 means the content type has no usable codec. The user is
                        // told the fallback codec's name, and the same settings change is applied
                        // as for a refused connection.
                        if (codecId == -1) {
                            Object[] codecNameArr = new Object[]{AudioCodecFactory.describe(codecMap.getFallbackCodec())};
                            String statusMsg = appContext.getString(R.string.audio_change_codec);
                            statusMsg.getClass();
                            statusChunk1.onStatus(String.format(statusMsg, Arrays.copyOf(codecNameArr, 1)));

                            stream.onDisconnect();
                            cameraSettings.useNtp = false;
                            CameraSettings.markSettingsChanged(appContext);
                            continue;
                        }

                        // Codec 4 is decoded with id 0, and its first data chunk still has its
                        // header to strip. Any other codec id is used directly.
                        headerPending = codecId == 4;
                        short decoderId = headerPending ? 0 : codecId;

                        AudioCodecContext newContext = new AudioCodecContext(decoderId);
                        // Starts at 8000 Hz mono. For codec 4 the rate is replaced once the header
                        // arrives.
                        newContext.setCodecParams(decoderId, -1, 8000, (short) 1, (short) -1);
                        codecContext = newContext;
                        logger = Logger2.INSTANCE;
                        logger.setTag("h6");
                        cause = new Throwable();
                        if (logger.isLoggable(logLevel2))
                            logger.log(logLevel2, "[HttpAudio] Codec: ".concat(AudioCodecFactory.describe(codecId)), null, cause);

                        continue;
                    }

                    // Read audio chunk of data
                    if (stopped) {
                        disconnect();
                        continue;
                    }
                    // Despite its name, this value is the number of bytes to read per chunk, and
                    // it must be positive.
                    int chunkSize = codecMap.getCodecCount();
                    if (chunkSize <= 0)
                        throw new IllegalStateException("getCodecCount() should return > 0");

                    int bytesRead = readChunk(chunkSize);
                    rateMeter.addSample(bytesRead);
                    // Bytes are read and metered even when useHttps is off or no codec context
                    // exists yet. In that case they are simply not forwarded.
                    if (bytesRead > 0 && cameraSettings.useHttps && codecContext != null) {
                        // The payload starts at this offset, so buffSize counts only the bytes
                        // after it.
                        int offset = codecMap.getDefaultCodec();
                        int buffSize = bytesRead - offset;
                        // Only the first chunk after a codec-4 connect is checked. With bytesRead
                        // 1000 and offset 12, buffSize is 988. If that exceeds 44, the sample rate
                        // is read at offset 12 and the payload becomes offset 56, length 944. A
                        // chunk of 44 bytes or fewer still clears the flag and is forwarded whole.
                        if (headerPending) {
                            headerPending = false;
                            if (buffSize > 44) {
                                short currentCodecId = codecContext.codecType;
                                byte[] data = buffer.data;
                                data.getClass();
                                codecContext.setCodecParams(currentCodecId, -1, AppHelpers2.readSampleRate(offset, data), (short) 1, (short) -1);
                                offset += 44;
                                buffSize -= 44;
                            }
                        }
                        if (buffSize > 0) {
                            // The timestamp is System.nanoTime divided by 1000, in microseconds.
                            // It is monotonic, not wall-clock time.
                            long timeUs = System.nanoTime() / 1000L;
                            statusChunk1.onAudioFrame(codecContext, buffer.data, offset, buffSize, timeUs);
                        }
                    }
                } catch (NoNetworkException netErr) {
                    try {
                        disconnect();
                        pause(5000L);
                    } catch (Exception ignored) {
                    }
                } catch (Exception exc2) {
                    reportError(exc2);
                } catch (OutOfMemoryError oom2) {
                    statusChunk1.onMessage("Out of memory");
                    oom2.printStackTrace();
                    // Replaces the buffer with a 4096-byte FrameBuffer so the next read can still
                    // allocate, then the loop continues.
                    buffer = new FrameBuffer(4096, 0);
                }
            }
        } catch (UnsatisfiedLinkError e) {
            // Leaves the loop for good: clears both the useHttps and useNtp flags, persists them,
            // and reports the native load failure.
            cameraSettings.useHttps = false;
            cameraSettings.useNtp = false;
            CameraSettings.markSettingsChanged(appContext);
            statusChunk1.onStatus("Failed loading native code. Try to change audio codec on camera.");
        } catch (Exception ignored) {
        } finally {
            // Each cleanup step has its own try, so a failure in one cannot skip the others or
            // onClosed.
            try {
                disconnect();
            } catch (Exception e3) {
                e3.printStackTrace();
            }

            try {
                stream.closeRecorder();
            } catch (Exception ignored) {
            }

            statusChunk1.onClosed();
        }

        Logger2 logger2 = Logger2.INSTANCE;
        logger2.setTag("h6"); Throwable cause2 = new Throwable();
        if (logger2.isLoggable(logLevel2))
            Logger2.INSTANCE.log(logLevel2, "[HttpAudio] Listen thread stopped", null, cause2);
    }
}
