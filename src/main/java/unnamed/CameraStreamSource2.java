/*
 * Adapts an MJPEG stream thread to two camera back ends, chosen by the variant byte: 0 treats the
 * owner as a BlueIrisAlertCamera, and every other value treats it as a FrigateEventSource. getUrl
 * puts the owner's selected camera into the URL from the parent and logs the result when it
 * differs from the last URL returned. probeUrl turns a login or camera reload into an HTTP-like
 * status. tryUrls retries the parent's attempt once after authenticating again. The owner's
 * selected camera, session and credentials are shared state that is read again on each call.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.IOException;
import java.net.MalformedURLException;

public final class CameraStreamSource2 extends MjpegStreamThread {
    /**
     * 0 selects the Blue Iris path and any other value selects the Frigate path; the owner passed
     * in must be of the matching type, or the casts in each method throw ClassCastException.
     */
    public final byte variant;
    public final BaseMediaSource owner;
    /**
     * Last URL that getUrl returned, kept so each distinct URL is logged once instead of on every
     * call; null until the first call.
     */
    public String lastUrl;

    public CameraStreamSource2(BaseMediaSource owner, Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, int i, byte variant) {
        super(context, cameraSettings, modelSettings, i);
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final String getUrl(boolean z) throws MalformedURLException {
        switch (this.variant) {
            case 0:
                String url = super.getUrl(z);
                String selectedCamera = ((BlueIrisAlertCamera) this.owner).selectedCamera;
                if (selectedCamera != null) {
                    // Replaces the 20-character prefix "/image/Cam%CAMERANO%" with "/image/" plus
                    // the camera name; for example, "/image/Cam%CAMERANO%?q=50" with camera
                    // "front" becomes "/image/front?q=50".
                    if (kotlin.text.StringsKt.startsWith(url, "/image/Cam%CAMERANO%", false)) {
                        url = "/image/" + selectedCamera + url.substring(20);
                    } else if (kotlin.text.StringsKt.startsWith(url, "", false)) {
                        url = "" + selectedCamera + url.substring(19);
                    }
                }
                // Logging only on change keeps repeated polls of the same stream from filling the
                // log; because lastUrl starts as null, the first URL is always logged.
                if (!Intrinsics.areEqual(url, this.lastUrl)) {
                    this.lastUrl = url;
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("");
                    LogLevel logLevel = LogLevel.INFO;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        Logger2.INSTANCE.log(logLevel, "[BlueIris] >>> GET " + url, null, th);
                    }
                }
                return url;
            default:
                // Frigate path: with no selected camera, the parent URL is returned unchanged and
                // nothing is logged.
                FrigateCamera frigateCamera = ((FrigateEventSource) this.owner).selectedCamera;
                if (frigateCamera != null) {
                    String cameraName = frigateCamera.name;
                    String urlReplaceVariables = super.getUrl(z);
                    String encodedName = IntParser2.urlEncode(cameraName);
                    // The camera name is URL-encoded before it replaces %FRIGATECAMERA%; if the
                    // encoder returns null, the raw name is used instead.
                    urlReplaceVariables = kotlin.text.StringsKt.replace(urlReplaceVariables, "%FRIGATECAMERA%", encodedName != null ? encodedName : cameraName, false);
                    if (!urlReplaceVariables.equals(this.lastUrl)) {
                        this.lastUrl = urlReplaceVariables;
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag("");
                        LogLevel logLevel2 = LogLevel.INFO;
                        Throwable th2 = new Throwable();
                        if (logger2.isLoggable(logLevel2)) {
                            Logger2.INSTANCE.log(logLevel2, "[Frigate] >>> GET ".concat(urlReplaceVariables), null, th2);
                        }
                    }
                    return urlReplaceVariables;
                }
                return super.getUrl(z);
        }
    }

    /**
     * Returns 200 when the back end answers and accepts the credentials, and 401 when it rejects
     * them. Other failures leave as exceptions, rethrown through sneakyThrow because this override
     * declares none.
     */
    @Override
    public final int probeUrl() {
        try {
            switch (this.variant) {
                case 0:
                    // A login() result of 0 gives 200 and 1 gives 401; any other value throws an
                    // IOException carrying the owner's login message, or a default text when that
                    // is null.
                    int login = ((BlueIrisAlertCamera) this.owner).login();
                    if (login != 0) {
                        if (login != 1) {
                            BlueIrisAlertCamera blueIrisAlertCamera = (BlueIrisAlertCamera) this.owner;
                            String message = blueIrisAlertCamera.loginMessage;
                            if (message == null) {
                                message = "Blue Iris login failed";
                            }
                            throw new IOException(message);
                        }
                        return 401;
                    }
                    return 200;
                default:
                    try {
                        // lets the checked exception of the calls below be caught
                        if (false) {
                            throw (HttpStatusException) null;
                        }
                        FrigateEventSource frigateEventSource = (FrigateEventSource) this.owner;
                        // The camera is reset and then loaded again; if the load returns without
                        // an exception, the probe reports 200.
                        frigateEventSource.resetCamera();
                        frigateEventSource.loadCamera();
                        return 200;
                    } catch (HttpStatusException e) {
                        // A 401 is reported to the frame listener as unauthorized and returned as
                        // a status. Any other HTTP status, and any IOException, is reported as
                        // fatal and rethrown; a null listener just skips the report.
                        if (e.statusCode == 401) {
                            VideoDecoderListener videoDecoderListener = this.frameListener;
                            if (videoDecoderListener != null) {
                                videoDecoderListener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, e.getMessage());
                            }
                            return 401;
                        }
                        VideoDecoderListener videoDecoderListener2 = this.frameListener;
                        if (videoDecoderListener2 != null) {
                            videoDecoderListener2.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                        }
                        throw e;
                    } catch (IOException e2) {
                        VideoDecoderListener videoDecoderListener3 = this.frameListener;
                        if (videoDecoderListener3 != null) {
                            videoDecoderListener3.onDecoderError(ErrorCode2.ERROR_FATAL, e2.getMessage());
                        }
                        throw e2;
                    }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Blue Iris path: after a 401 or 403 with an existing session id, it logs in again, and if
     * login() returns 0 it tries the URLs a second time. In every other case the first status is
     * returned.
     */
    @Override
    public final int tryUrls() throws IOException {
        switch (this.variant) {
            case 0:
                int tryUrls = super.tryUrls();
                return ((tryUrls == 401 || tryUrls == 403) && ((BlueIrisAlertCamera) this.owner).sessionId != null && ((BlueIrisAlertCamera) this.owner).login() == 0) ? super.tryUrls() : tryUrls;
            default:
                LogLevel logLevel = LogLevel.WARN;
                FrigateEventSource frigateEventSource = (FrigateEventSource) this.owner;
                // Frigate path: the camera is loaded before the first attempt. On a 401 with
                // stored credentials, it disconnects, resets and reloads the camera, then tries
                // once more. If that reload throws HttpStatusException, the message is logged at
                // WARN and the original 401 is returned.
                frigateEventSource.loadCamera();
                int tryUrls2 = super.tryUrls();
                if (tryUrls2 == 401 && frigateEventSource.hasCredentials()) {
                    disconnect();
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag(""); Throwable trace = new Throwable();
                    if (logger.isLoggable(logLevel)) {
                        Logger2.INSTANCE.log(logLevel, "[Frigate] Video request unauthorized. Login again.", null, trace);
                    }
                    frigateEventSource.resetCamera();
                    try {
                        // lets the checked exception of the call below be caught
                        if (false) {
                            throw (HttpStatusException) null;
                        }
                        frigateEventSource.loadCamera();
                    } catch (HttpStatusException e) {
                        Logger2 logger2 = Logger2.INSTANCE;
                        logger2.setTag(""); Throwable th = new Throwable();
                        if (logger2.isLoggable(logLevel)) {
                            Logger2.INSTANCE.log(logLevel, "[Frigate] " + e.getMessage(), null, th);
                        }
                        return tryUrls2;
                    }
                    tryUrls2 = super.tryUrls();
                }
                return tryUrls2;
        }
    }

    // rethrows checked exceptions that the overridden method does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
