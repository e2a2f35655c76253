/*
 * For ONVIF the handler uses cached imaging info, fetches the current iris with GetImagingSettings
 * when none is cached, moves it by a tenth of the range and sends a MANUAL exposure. The auto case
 * sends an AUTO exposure and clears the cache. The Reolink and controller paths send named PTZ
 * commands instead. ONVIF outcomes are logged under tag p26, and the ONVIF path returns Unit
 * whether the request was sent, skipped or failed.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.Arrays;

/**
 * Applies an IrisMode to the session type chosen by action: 0 an ONVIF session, 1 a Reolink
 * session, any other value a CameraWhiteLedController. The result is kotlin.Unit.INSTANCE; an
 * unknown ordinal throws NoWhenBranchMatchedException.
 */
public final class IrisCommandHandler implements Converter {

    /**
     * convert casts its argument to the class this byte selects, so passing a different session
     * type throws ClassCastException.
     */
    public final byte action;
    /**
     * Its ordinal picks the branch inside each session type.
     */
    public final IrisMode iris;

    public IrisCommandHandler(IrisMode iris, byte action) {
        this.action = action;
        this.iris = iris;
    }

    @Override
    public Object convert(Object instance) {
        byte action = this.action;
        // Ordinal 0 sends this value as is in the Reolink and controller branches; ordinals 1 and
        // 3 overwrite it first.
        String command = "IrisInc";
        kotlin.Unit result = null;
        IrisMode irisCommand = this.iris;
        switch (action) {
            case 0: {
                OnvifCameraSession session = (OnvifCameraSession) instance;
                ImagingInfo imagingInfo = session.imagingInfo;
                // Nothing is sent unless the iris range, a non-empty imaging URL and a non-empty
                // video source token are all present. The result is still kotlin.Unit.INSTANCE.
                if (imagingInfo != null) {
                    float[] irisRange = imagingInfo.irisRange;
                    if (irisRange != null) {
                        PtzInfo ptzInfo = session.ptzInfo;
                        if (ptzInfo != null) {
                            String imagingUrl = ptzInfo.imagingUrl;
                            if (imagingUrl != null) {
                                // An empty imaging URL is treated like a missing one, so no
                                // request is made.
                                if (imagingUrl.length() <= 0) {
                                    imagingUrl = null;
                                }
                                if (imagingUrl != null) {
                                    PtzInfo ptzInfo2 = session.ptzInfo;
                                    if (ptzInfo2 != null) {
                                        // The profile pair's value is used as the video source
                                        // token in both the read and the set requests.
                                        StringPair videoSource = ptzInfo2.profile;
                                        if (videoSource != null) {
                                            String token = videoSource.value;
                                            if (token != null) {
                                                if (token.length() <= 0) {
                                                    token = null;
                                                }
                                                if (token != null) {
                                                    // Ordinals 0 and 1 step the iris, 2 switches to auto
                                                    // exposure, 3 returns at once with no request or log
                                                    // line, and any other ordinal throws.
                                                    int ordinal = irisCommand.ordinal();
                                                    boolean succeeded;
                                                    if (ordinal != 0 && ordinal != 1) {
                                                        if (ordinal != 2) {
                                                            if (ordinal != 3) {
                                                                throw new kotlin.NoWhenBranchMatchedException();
                                                            }
                                                            return kotlin.Unit.INSTANCE;
                                                        }
                                                        // Auto is requested only when the camera listed AUTO
                                                        // among its exposure modes; otherwise the method
                                                        // returns without a request or a log line.
                                                        if (!imagingInfo.exposureModes.contains("AUTO")) {
                                                            return kotlin.Unit.INSTANCE;
                                                        }
                                                        // The cache is cleared before the request, so the
                                                        // next step reads the value from the camera again
                                                        // whether or not this request succeeds.
                                                        imagingInfo.currentIris = null;
                                                        succeeded = OnvifHelper.setImagingSettings(session.context, session.cameraSettings, imagingUrl, token,
                                                                "<Exposure xmlns=\"http://www.onvif.org/ver10/schema\"><Mode>AUTO</Mode></Exposure>");
                                                    } else {
                                                        // irisRange is read as [min, max]; an array with
                                                        // fewer than two elements throws
                                                        // ArrayIndexOutOfBoundsException.
                                                        float min = irisRange[0];
                                                        float max = irisRange[1];
                                                        Float current = imagingInfo.currentIris;
                                                        float currentValue;
                                                        if (current == null) {
                                                            // ask the camera for its current iris value
                                                            Context context = session.context;
                                                            CameraSettings settings = session.cameraSettings;
                                                            String request = String.format("<GetImagingSettings xmlns=\"http://www.onvif.org/ver20/imaging/wsdl\"><VideoSourceToken>%1$s</VideoSourceToken></GetImagingSettings>",
                                                                    Arrays.copyOf(new Object[]{token}, 1));
                                                            String response = OnvifHttp.sendRequest(context, settings, imagingUrl,
                                                                    "http://www.onvif.org/ver20/imaging/wsdl/GetImagingSettings",
                                                                    request, 20000);
                                                            kotlin.text.MatchResult match = response == null ? null : OnvifHelper.EXPOSURE_PATTERN.find(response, 0);
                                                            String block;
                                                            kotlin.text.MatchResult valueMatch;
                                                            String rawValue;
                                                            String trimmed;
                                                            // A null response, no Exposure block, no Iris value
                                                            // or text that is not a float all leave current
                                                            // null.
                                                            if (match != null
                                                                    && (block = match.getGroupValues().get(1)) != null
                                                                    && (valueMatch = OnvifHelper.IRIS_PATTERN.find(block, 0)) != null
                                                                    && (rawValue = valueMatch.getGroupValues().get(1))
                                                                    != null && (trimmed = kotlin.text.StringsKt.trim((CharSequence) rawValue).toString()) != null) {
                                                                current = kotlin.text.StringsKt.toFloatOrNull(trimmed);
                                                            } else {
                                                                current = null;
                                                            }
                                                            if (current == null) {
                                                                // Falls back to the middle of the range: for [0, 10]
                                                                // an unreadable value gives 5.
                                                                currentValue = (min + max) / 2.0F;
                                                            } else {
                                                                currentValue = current;
                                                            }
                                                        } else {
                                                            currentValue = current;
                                                        }
                                                        // The step is a tenth of the range: on [0, 10] with
                                                        // current 5, IRIS_OPEN targets 6 and the other
                                                        // stepping ordinal targets 4.
                                                        float step = (max - min) * 0.1F;
                                                        float target = irisCommand == IrisMode.IRIS_OPEN ? currentValue + step : currentValue - step;
                                                        // The value sent and cached is the result of
                                                        // coerceInFloat on the target and the two range
                                                        // ends, not the raw target.
                                                        float clamped = CoreUtils2.coerceInFloat(target, min, max);
                                                        succeeded = OnvifHelper.setImagingSettings(session.context, session.cameraSettings, imagingUrl, token,
                                                                String.format("<Exposure xmlns=\"http://www.onvif.org/ver10/schema\"><Mode>MANUAL</Mode><Iris>%1$s</Iris></Exposure>",
                                                                        Arrays.copyOf(new Object[]{clamped}, 1)));
                                                        // The cache is updated only on success, so after a
                                                        // failure the next step starts from the old value,
                                                        // or from a fresh read if none was cached.
                                                        if (succeeded) {
                                                            imagingInfo.currentIris = clamped;
                                                        }
                                                    }
                                                    // In both outcomes the tag is set on the shared
                                                    // Logger2 instance and a Throwable is created before
                                                    // the level check; the message is built only when
                                                    // that level is loggable.
                                                    if (succeeded) {
                                                        Logger2 logger = Logger2.INSTANCE;
                                                        logger.setTag("p26");
                                                        LogLevel level = LogLevel.INFO;
                                                        Throwable trace = new Throwable();
                                                        if (logger.isLoggable(level)) {
                                                            String prefix = CoreUtils.cameraLogPrefix(session.cameraSettings);
                                                            String message = new StringBuilder(prefix).append("Iris ")
                                                                    .append(irisCommand).append(" succeeded").toString();
                                                            Logger2.INSTANCE.log(level, message, null, trace);
                                                        }
                                                    } else {
                                                        Logger2 logger = Logger2.INSTANCE;
                                                        logger.setTag("p26");
                                                        LogLevel level = LogLevel.ERROR;
                                                        Throwable trace = new Throwable();
                                                        if (logger.isLoggable(level)) {
                                                            String prefix = CoreUtils.cameraLogPrefix(session.cameraSettings);
                                                            String message = new StringBuilder(prefix).append("Iris ")
                                                                    .append(irisCommand).append(" failed").toString();
                                                            Logger2.INSTANCE.log(level, message, null, trace);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached on success, on failure and whenever a required value was missing, so the
                // result does not show whether anything was sent.
                result = kotlin.Unit.INSTANCE;
                return result;
            }
            case 1: {
                ReolinkSession reolinkSession = (ReolinkSession) instance;
                // Auto iris is handled before the ordinal switch: it goes through withSession with
                // a ProtocolHandler built with code 19, not through ptzMove.
                if (irisCommand == IrisMode.IRIS_AUTO) {
                    reolinkSession.withSession("Auto iris", new ProtocolHandler(reolinkSession, (byte) 19));
                } else {
                    // Ordinal 0 sends IrisInc, 1 sends IrisDec, 3 sends stop, 2 sends nothing
                    // here, and any other ordinal throws.
                    int ordinal = irisCommand.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    throw new kotlin.NoWhenBranchMatchedException();
                                }
                                command = "stop";
                                reolinkSession.ptzMove(command);
                            }
                        } else {
                            command = "IrisDec";
                            reolinkSession.ptzMove(command);
                        }
                    } else {
                        reolinkSession.ptzMove(command);
                    }
                }
                result = kotlin.Unit.INSTANCE;
                return result;
            }
            default: {
                CameraWhiteLedController controller = (CameraWhiteLedController) instance;
                String ptzToken = controller.getToken();
                // Without a PTZ token nothing is sent and Unit is still returned.
                if (ptzToken != null) {
                    // Only ordinal 0 (IrisInc) and ordinal 1 (IrisDec) send a command; every other
                    // ordinal returns quietly, including those that throw in the other branches.
                    int ordinal = irisCommand.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            command = "IrisDec";
                            CameraUtil.sendPtzCommand(controller.context, controller.settings, ptzToken, command);
                        }
                    } else {
                        CameraUtil.sendPtzCommand(controller.context, controller.settings, ptzToken, command);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
