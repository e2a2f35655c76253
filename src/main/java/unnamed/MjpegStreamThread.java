/*
 * Runs a camera video thread that keeps a JPEG/MJPEG HTTP connection open, reads one frame per
 * loop pass, and hands each frame to a listener together with the offset of the JPEG marker.
 * setFrameListener starts the thread, and stopStream ends it and clears the listener. When there
 * is no connection, run calls probeUrl until it succeeds and then calls tryUrls. tryUrls opens
 * every URL that getUrl returns, which is either the camera's own stream URL or a model request
 * chosen by stream format and SSL setting. Failures are reported to the listener and the loop
 * retries until stopped. The listener is read into a local before each call, so the null check and
 * the call see the same value even if stopStream clears the field meanwhile.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.VendorSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class MjpegStreamThread extends CameraStream implements StatusDescriber {

    /**
     * Created once for the thread and passed unchanged with every decoded frame.
     */
    public final VideoCodecContext codecContext = new VideoCodecContext((short) 0);
    public VideoDecoderListener frameListener;
    /**
     * Becomes true once probeUrl returns -1 (no login request) or 200. Until then the probe is
     * repeated each time a connection has to be opened.
     */
    public boolean urlChecked;
    /**
     * Last URL opened by tryUrls, after any host prefix has been added. describe reports it.
     */
    public String currentUrl;

    public MjpegStreamThread(Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, int channelNum) {
        super(context, cameraSettings, modelSettings);
        ThreadUtils.configure(this, channelNum, 1, cameraSettings, "cz3");
    }


    /**
     * The listener is stored before start so that run sees it from the first callback.
     */
    public final void setFrameListener(VideoDecoderListener videoDecoderListener) {
        frameListener = videoDecoderListener;
        start();
    }


    public final void stopStream() {
        // After the field is cleared, any later callback in run, including onDecoderEnd in the
        // finally block, finds null and is skipped.
        stopThread();
        frameListener = null;
    }


    @Override
    public final void run() {
        // Every failure is reported with this general code, except HTTP 401, which becomes
        // ERROR_UNAUTHORIZED.
        ErrorCode2 vdeErrCode = ErrorCode2.ERROR_GENERAL;
        CameraSettings cs = cameraSettings;
        try {
            // Random start delay of up to 500 ms
            pause(new Random(System.currentTimeMillis()).nextInt(500));

            VideoDecoderListener listener0 = frameListener;
            if (listener0 != null) {
                // Passes the configured cache count scaled by 1000. For example, a count of 5 is
                // reported as 5000.
                listener0.onDecoderStatus(DefaultSettings.getInstance(context).maxCacheCount * 1000);
            }

            while (!stopped) {
                boolean error = false;
                // ts stays 0 if the pass fails before connecting, so the retry check at the bottom
                // sees a very large elapsed time and skips the extra pause.
                long ts = 0;

                try {
                    SocketUtils.prepareNetwork(context);

                    // A disabled camera keeps the thread alive. It polls every 5 s.
                    if (!cs.enabled) {
                        java.lang.Thread.sleep(5000);
                        continue;
                    }
                    ts = System.currentTimeMillis();

                    // A connection is only opened when none is held. Otherwise the pass just reads
                    // the next frame from the open call.
                    if (call == null) {
                        if (!urlChecked) {
                            try {
                                int responseCode = probeUrl();
                                if (responseCode == -1 ||
                                        responseCode == 200) {
                                    urlChecked = true;
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // A failed probe costs 3 s, but the pass still goes on to tryUrls.
                                java.lang.Thread.sleep(3000);
                                urlChecked = false;
                            }
                        }

                        // Only the status of the last URL opened decides success.
                        int statusCode = tryUrls();
                        if (statusCode != 200) {
                            String res = String.format(Locale.US, context.getString(R.string.error_video_failed2), statusCode, SocketUtils.getErrorText(context, statusCode));
                            // For example, 404 is reported with the general code and a message
                            // holding both the status and its text.
                            ErrorCode2 errCode = statusCode == 401 ? ErrorCode2.ERROR_UNAUTHORIZED : vdeErrCode;
                            VideoDecoderListener listener1 = frameListener;
                            if (listener1 != null) listener1.onDecoderError(errCode, res);
                            java.lang.Thread.sleep(1000);
                            // This failure does not set error, so the pause at the bottom is
                            // skipped. The 1 s sleep above is the only delay.
                            continue;
                        }
                    }

                    int frameLength = readFrame(-1);

                    byte[] jpegImg = buffer.data;
                    int outputIndex = 0;
                    // Find the JPEG marker within the first 512 bytes of the image
                    if (jpegImg != null) {
                        // Subtracting 2 keeps i + 2 in range. With a 1000-byte buffer, max is 510,
                        // and the last check reads bytes 509 to 511.
                        int max = Math.min(512, jpegImg.length) - 2;
                        for (int i = 0; i < max; i++) {
                            if (jpegImg[i] == JpegVideoCodec.JPG_MARKER[0] && jpegImg[i + 1] == JpegVideoCodec.JPG_MARKER[1] && jpegImg[i + 2] == JpegVideoCodec.JPG_MARKER[2]) {
                                outputIndex = i;
                                break;
                            } else if (i == max - 1) {
                                outputIndex = -1;
                            }
                        }
                    }
                    // With no marker found, the frame is passed from byte 0.
                    if (outputIndex == -1) outputIndex = 0;

                    VideoDecoderListener listener2 = frameListener;
                    // The offset and the reduced length skip any bytes before the marker. The
                    // timestamp is in microseconds.
                    if (listener2 != null)
                        listener2.onFrameDecoded(buffer.data, outputIndex, frameLength - outputIndex, System.nanoTime() / 1000L, codecContext);
                } catch (InterruptedException | InterruptedIOException ex2) {
                    // Interruption only drops the connection. A read timeout is also reported as
                    // an error. The loop condition then decides whether to reconnect or exit.
                    if (ex2 instanceof SocketTimeoutException && !stopped) {
                        // Only a read timeout while still running counts as an error. Plain
                        // interruption just drops the connection.
                        error = true;
                        // A host-specific message from CameraStream wins. Otherwise the generic
                        // timeout text is formatted into the failure string.
                        String errorText = CameraStream.getConnectionErrorMessage(context, CameraSettings.getHost(context, cs));
                        if (errorText == null) {
                            errorText = String.format(context.getString(R.string.error_video_failed1), context.getString(R.string.error_timeout));
                        }
                        VideoDecoderListener listener1 = frameListener;
                        if (listener1 != null) listener1.onDecoderError(vdeErrCode, errorText);
                    }
                    disconnect();
                    // Non-error interruptions go straight back to the loop condition.
                    if (!error) continue;
                } catch (OutOfMemoryError ex2) {
                    // Start over with a new 4 KB frame buffer
                    buffer = new FrameBuffer(4096, 0);
                    // The connection is kept, so the next pass reads into the fresh small buffer.
                    continue;

                } catch (NoNetworkException ex2) {
                    VideoDecoderListener listener1 = frameListener;
                    // A missing network is reported as ERROR_FATAL, yet the loop keeps polling
                    // every 5 s.
                    if (listener1 != null) listener1.onDecoderError(ErrorCode2.ERROR_FATAL, ex2.getMessage());
                    // On error disconnect
                    try {
                        disconnect();
                    } catch (Exception ignored) {
                    } // Just ignore it
                    pause(5000);
                    continue;
                } catch (Exception throwable) {
                    if (stopped) {
                        // Failures after a stop request are not reported. Breaking out leads to
                        // the finally block.
                        break;
                    }
                    error = true;
                    throwable.printStackTrace();
                    int timeoutErrorCode = throwable instanceof SocketTimeoutException ? 0 :
                            throwable instanceof InterruptedIOException ? 1 : -2;
                    int sslErrorCode;
                    String res = timeoutErrorCode == 0 || timeoutErrorCode == 1 ?
                            context.getString(R.string.error_timeout) :
                            throwable.getMessage();
                    // SSL protocol and handshake failures replace the message with a fixed hint
                    // about the TLS setting.
                    sslErrorCode = throwable instanceof SSLProtocolException ? 0 :
                            throwable instanceof SSLHandshakeException ? 1 : -2;

                    res = sslErrorCode == 0 || sslErrorCode == 1 ?
                            "SSL protocol error. Change 'SSL/TLS connection type' in App Settings - Security Settings" :
                            res;
                    // Exceptions without a message still produce readable text.
                    if (res == null) res = "Internal error";

                    // As with timeouts, the host-specific message takes priority over the
                    // formatted one.
                    String errorText = CameraStream.getConnectionErrorMessage(context, CameraSettings.getHost(context, cs));

                    if (errorText == null) {
                        errorText = String.format(context.getString(R.string.error_video_failed1), res);
                    }

                    VideoDecoderListener listener1 = frameListener;
                    if (listener1 != null) listener1.onDecoderError(vdeErrCode, errorText);
                    // On error disconnect
                    try {
                        disconnect();
                    } catch (Exception ignored) {
                    } // Just ignore it
                }

                // Wait before retrying if the failure came soon after connecting
                if (error && (System.currentTimeMillis() - ts) < 5000) {
                    pause(1000);
                }
            }
        } catch (Exception ignored) {
            // Any other error ends the stream
        } finally {
            try {
                // Runs once, however the loop ends (stop, break or an outer exception): it closes
                // the connection, then signals the end to any remaining listener.
                disconnect();
            } catch (Exception ignored) {
            } // Just ignore it

            // Notify listener about stop
            VideoDecoderListener listener = frameListener;
            if (listener != null) listener.onDecoderEnd();
        }

    }

    @Override
    public final String describe() {
        String urlText;
        // Empty or null shows as the literal placeholder. Otherwise the URL is normalized before
        // it is shown.
        if (TextUtils.isEmpty(currentUrl)) {
            urlText = "<empty>";
        } else {
            urlText = GeometryUtils.normalizeUri(currentUrl);
        }
        return "Video url - " + urlText;
    }

    /**
     * Returns -1 without any network call when the model has no login request or no URL could be
     * built from it. Otherwise it returns openConnection's result for that URL.
     */
    public int probeUrl() throws IOException {
        String url = null;
        VendorSettings.ModelSettings modelSettings1 = modelSettings;
        String buildUrl = modelSettings1.requestLogin;
        if (!TextUtils.isEmpty(buildUrl)) {
            String buildUrl1 = buildUrl;

            CameraSettings configSettings = cameraSettings;

            url = GeometryUtils.buildCameraUrl(context, configSettings, buildUrl1);
        }
        if (url == null) return -1;
        return openConnection(url);
    }


    public int tryUrls() throws IOException {
        int retCode = -1, index = 0;
        Context context = this.context;
        boolean ssl = DefaultSettings.getInstance(context).isActive();
        // The request string may hold several requests separated by " /". Splitting removes that
        // slash, so later parts get it back below. For example, "a.cgi /b.cgi" gives "a.cgi", then
        // "/b.cgi".
        List strings = StringsKt.split(getUrl(ssl), new String[] {" /"}, false, 0);
        Iterator iterator = strings.iterator();

        // Each request after the first is a path that gets a leading slash
        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            if (!StringsKt.startsWith(url, "/", false) && index > 0) {
                url = "/".concat(url);
            }
            index++;

            currentUrl = url;

            // A string with no "://" after its first character is treated as a path and expanded
            // with the camera's address. Full URLs are used as given.
            if (StringsKt.indexOf(url, "://", 0, false) <= 0) {
                currentUrl = GeometryUtils.buildCameraUrl(this.context, cameraSettings, url);
            }
            // Each request is opened in turn, and the returned code is overwritten each time.
            retCode = openConnection(currentUrl);
        }

        return retCode;
    }


    /**
     * A non-empty stream URL on the camera always wins. The model requests are only consulted when
     * it is empty.
     */
    public String getUrl(boolean useSsl) throws MalformedURLException {
        CameraSettings cs = cameraSettings;
        String videoSrc = cs.streamUrl;
        if (videoSrc == null || videoSrc.length() == 0) {
            String mjpegUrl = null;
            VendorSettings.ModelSettings config = modelSettings;
            // Stream type 1 (server push, the camera's "protocol" setting, held in streamFormat)
            // prefers the MJPEG request and falls back to single JPEG; other types prefer JPEG
            // first. With SSL, the SSL variants are tried first.
            if (cs.streamFormat == 1) {
                if (!useSsl) {
                    mjpegUrl = config.requestPush;
                    if (mjpegUrl == null) {
                        mjpegUrl = config.requestSnap;
                    }

                } else {
                    // With SSL, the SSL push request comes first, then the SSL snapshot, then the
                    // plain snapshot, and finally the plain push request. A 300 ms pause comes
                    // before either snapshot fallback.
                    mjpegUrl = config.requestPush2;
                    if (mjpegUrl == null) {
                        if (config.requestSnap2 != null) {
                            pause(300);
                            mjpegUrl = config.requestSnap2;
                        } else if (config.requestSnap != null) {
                            pause(300);
                            mjpegUrl = config.requestSnap;
                        } else {
                            mjpegUrl = config.requestPush;
                        }
                    }
                }

            } else {
                // Other stream types with SSL try SSL snapshot, plain snapshot, SSL push, then
                // plain push. Only the snapshot choices pause.
                if (useSsl) {
                    mjpegUrl = config.requestSnap2;
                    if (mjpegUrl != null) {
                        pause(300);
                    } else {
                        mjpegUrl = config.requestSnap;
                        if (mjpegUrl != null) {
                            pause(300);
                        } else {
                            mjpegUrl = config.requestPush2;
                            if (mjpegUrl == null) {
                                mjpegUrl = config.requestPush;
                            }
                        }
                    }
                } else {
                    mjpegUrl = config.requestSnap;
                    if (mjpegUrl == null) {
                        mjpegUrl = config.requestPush;
                    }
                }
            }

            // When no candidate exists, the exception's message reaches the listener through run's
            // general error handler.
            if (mjpegUrl == null) {
                throw new MalformedURLException("No JPEG/MJPEG requests found for camera " + cs.manufacturer + ":" + cs.profile);
            }
            return mjpegUrl;
        }
        return videoSrc;
    }

}
