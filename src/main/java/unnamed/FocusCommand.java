/*
 * Applies one focus action, the stored FocusMode, to a camera target chosen by the switch byte. A
 * byte of 0 drives an ONVIF session through imaging SOAP requests, 1 drives a Reolink session
 * through PTZ moves, and any other value drives a white-LED controller through PTZ commands. The
 * argument must be of the type the byte selects, or the cast fails. Every branch returns kotlin
 * Unit. Success or failure is reported only as a log line, and only in the ONVIF branch.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.Arrays;
import java.util.Set;

public final class FocusCommand implements Converter {
    public final FocusMode focusMode;
    public final byte $switch;

    public FocusCommand(FocusMode focusMode, byte b) {
        this.$switch = b;
        this.focusMode = focusMode;
    }

    @Override // unnamed.Converter
    public final Object convert(Object obj) {
        String value;
        switch (this.$switch) {
            case 0:
                OnvifCameraSession onvifCameraSession = (OnvifCameraSession) obj;
                kotlin.Unit i16 = kotlin.Unit.INSTANCE;
                onvifCameraSession.getClass();
                Context context = onvifCameraSession.context;
                CameraSettings cameraSettings = onvifCameraSession.cameraSettings;
                ImagingInfo imagingInfo = onvifCameraSession.imagingInfo;
                // Without imaging info there are no focus modes or speed to work with, so the call
                // quietly does nothing.
                if (imagingInfo == null) {
                    return i16;
                }
                Set set = imagingInfo.focusModes;
                float f = imagingInfo.focusSpeed;
                PtzInfo ptzInfo = onvifCameraSession.ptzInfo;
                // The imaging service URL comes from the PTZ info. If it is missing or empty, the
                // call ends.
                if (ptzInfo == null || (value = ptzInfo.imagingUrl) == null) {
                    value = null;
                } else {
                    if (value.length() <= 0) {
                        value = null;
                    }
                }
                if (value == null) {
                    return i16;
                }
                PtzInfo ptzInfo2 = onvifCameraSession.ptzInfo;
                String videoSourceToken = null;
                // The profile pair's value serves as the video source token for every imaging
                // request below. If it is null or empty, the call ends.
                StringPair stringPair = ptzInfo2 != null ? ptzInfo2.profile : null;
                if (stringPair != null) {
                    videoSourceToken = stringPair.value;
                }
                if (videoSourceToken == null) {
                    return i16;
                }
                if (videoSourceToken.length() <= 0) {
                    videoSourceToken = null;
                }
                if (videoSourceToken == null) {
                    return i16;
                }
                FocusMode focusMode = this.focusMode;
                int ordinal = focusMode.ordinal();
                boolean succeeded;
                // Ordinals 0 and 1 are continuous moves that need a positive speed. The speed is
                // negated for every mode except FOCUS_FAR, so a speed of 0.5 becomes -0.5 for the
                // other direction.
                if (ordinal == 0 || ordinal == 1) {
                    if (f <= 0.0f) {
                        return i16;
                    }
                    if (focusMode != FocusMode.FOCUS_FAR) {
                        f = -f;
                    }
                    succeeded = OnvifHelper.continuousFocusMove(context, cameraSettings, value, videoSourceToken, f);
                    // retry after switching the camera to manual focus
                    if (!succeeded && set.contains("MANUAL")
                            && OnvifHelper.setAutoFocusMode(context, cameraSettings, value, videoSourceToken, "MANUAL")) {
                        succeeded = OnvifHelper.continuousFocusMove(context, cameraSettings, value, videoSourceToken, f);
                    }
                } else if (ordinal == 2) {
                    // Ordinal 2 switches the camera to AUTO focus, but only if the camera lists
                    // that mode. Otherwise nothing is sent or logged.
                    if (!set.contains("AUTO")) {
                        return i16;
                    }
                    succeeded = OnvifHelper.setAutoFocusMode(context, cameraSettings, value, videoSourceToken, "AUTO");
                } else if (ordinal == 3) {
                    // Ordinal 3 also requires a positive speed. It then sends a raw imaging Stop
                    // request carrying the token, and success is the result of checking the reply
                    // for StopResponse.
                    if (f <= 0.0f) {
                        return i16;
                    }
                    succeeded = IntParser2.contains(OnvifHttp.sendRequest(context, cameraSettings, value, "http://www.onvif.org/ver20/imaging/wsdl/Stop", String.format("<Stop xmlns=\"http://www.onvif.org/ver20/imaging/wsdl\"><VideoSourceToken>%1$s</VideoSourceToken></Stop>", Arrays.copyOf(new Object[]{videoSourceToken}, 1)), 20000), "StopResponse");
                } else {
                    // Any ordinal other than 0 to 3 throws NoWhenBranchMatchedException.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                // The outcome is logged under tag p26, at INFO on success and ERROR on failure.
                // Each message starts with the camera's log prefix and is passed with a fresh
                // Throwable.
                if (succeeded) {
                    Logger2 logger2 = Logger2.INSTANCE;
                    logger2.setTag("p26");
                    Throwable th = new Throwable();
                    LogLevel logLevel2 = LogLevel.INFO;
                    if (logger2.isLoggable(logLevel2)) {
                        Logger2.INSTANCE.log(logLevel2, CoreUtils.cameraLogPrefix(cameraSettings) + "Focus " + focusMode + " succeeded", null, th);
                    }
                } else {
                    Logger2 logger22 = Logger2.INSTANCE;
                    logger22.setTag("p26");
                    Throwable th2 = new Throwable();
                    LogLevel logLevel22 = LogLevel.ERROR;
                    if (logger22.isLoggable(logLevel22)) {
                        Logger2.INSTANCE.log(logLevel22, CoreUtils.cameraLogPrefix(cameraSettings) + "Focus " + focusMode + " failed", null, th2);
                    }
                }
                return i16;
            case 1:
                ReolinkSession reolinkSession = (ReolinkSession) obj;
                kotlin.Unit i162 = kotlin.Unit.INSTANCE;
                reolinkSession.getClass();
                FocusMode focusMode2 = FocusMode.FOCUS_AUTO;
                FocusMode focusMode3 = this.focusMode;
                // FOCUS_AUTO is checked first and runs an auto-focus action inside the session.
                // The other ordinals then map 0 to FocusInc, 1 to FocusDec and 3 to stop, while 2
                // does nothing.
                if (focusMode3 == focusMode2) {
                    reolinkSession.withSession("Auto focus", new ProtocolHandler(reolinkSession, (byte) 20));
                    return i162;
                }
                int ordinal2 = focusMode3.ordinal();
                if (ordinal2 == 0) {
                    reolinkSession.ptzMove("FocusInc");
                    return i162;
                }
                if (ordinal2 == 1) {
                    reolinkSession.ptzMove("FocusDec");
                    return i162;
                }
                if (ordinal2 == 2) {
                    return i162;
                }
                if (ordinal2 != 3) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                reolinkSession.ptzMove("stop");
                return i162;
            default:
                CameraWhiteLedController cameraWhiteLedController = (CameraWhiteLedController) obj;
                kotlin.Unit i163 = kotlin.Unit.INSTANCE;
                cameraWhiteLedController.getClass();
                String token = cameraWhiteLedController.getToken();
                // If the controller has no token, no command is sent.
                if (token == null) {
                    return i163;
                }
                FocusMode focusMode4 = this.focusMode;
                int ordinal3 = focusMode4.ordinal();
                if (ordinal3 == 0) {
                    CameraUtil.sendPtzCommand(cameraWhiteLedController.context, cameraWhiteLedController.settings, token, "FocusInc");
                    return i163;
                }
                // Only ordinals 0 and 1 send a command here. Ordinals 2 and 3 return without
                // sending anything, so no stop command is ever sent on this path.
                if (ordinal3 != 1) {
                    return i163;
                }
                CameraUtil.sendPtzCommand(cameraWhiteLedController.context, cameraWhiteLedController.settings, token, "FocusDec");
                return i163;
        }
    }
}
