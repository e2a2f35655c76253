/*
 * Sends one zoom command for a direction to a camera, with the protocol chosen by mode and the
 * receiver cast to match. Mode 0 uses an ONVIF session that issues a relative or continuous move.
 * Mode 1 uses a Reolink session. Any other mode uses a controller that posts a named PTZ command
 * with its token. Handled cases return Unit whether or not a request went out. In modes other than
 * 0, a direction whose ordinal is outside 0 to 2 is reported and yields null.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.Arrays;

public final class PtzZoomTask implements Converter {
    public final byte mode;
    /**
     * Compared against ZOOM_TELE and ZOOM_STOP in mode 0, and switched on by ordinal in the other
     * modes.
     */
    public final PtzZoomCommand direction;

    public PtzZoomTask(PtzZoomCommand direction, byte mode) {
        this.mode = mode;
        this.direction = direction;
    }

    @Override
    public final Object convert(Object receiver) {
        byte mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        PtzInfo info = null;
        int i = 1;
        PtzZoomCommand direction = this.direction;
        switch (mode) {
            case 0:
                OnvifCameraSession session = (OnvifCameraSession) receiver;
                CameraSettings cameraSettings = session.cameraSettings;
                Context context = session.context;
                PtzInfo ptzInfo = session.ptzInfo;
                // Without PTZ info nothing is sent and Unit is returned.
                if (ptzInfo != null) {
                    // Cameras reporting neither a continuous nor a relative zoom space get no request.
                    if (ptzInfo != null && (ptzInfo.hasDefaultContinuousZoom || ptzInfo.hasDefaultRelativeZoom)) {
                        info = ptzInfo;
                    }
                    if (info != null) {
                        StringPair stringPair = info.profile;
                        float f = Float.MAX_VALUE;
                        if (stringPair != null) {
                            String profileToken = stringPair.key;
                            // A profile token is required, because the move and stop requests all
                            // address the profile by it.
                            if (profileToken != null) {
                                float zoomStepMin = ptzInfo.continuousZoomMin;
                                float f2 = 0.0f;
                                // Float.MIN_VALUE marks an unreported range. The speed is half the
                                // continuous range, or a quarter of the zoom limits when only
                                // those exist. For example, continuous -1..1 gives 1.0 and limits
                                // 0..1 give 0.25.
                                if (zoomStepMin == Float.MIN_VALUE) {
                                    float zoomRangeMin = ptzInfo.zoomLimitMin;
                                    if (zoomRangeMin != Float.MIN_VALUE) {
                                        float f3 = 4.0f;
                                        f2 = java.lang.Math.abs(ptzInfo.zoomLimitMax - zoomRangeMin) / f3;
                                    }
                                } else {
                                    float f4 = 2.0f;
                                    f2 = java.lang.Math.abs(ptzInfo.continuousZoomMax - zoomStepMin) / f4;
                                }
                                float f5 = 0;
                                // Speeds that are not positive, NaN (the > test fails) or infinite
                                // (beyond f, Float.MAX_VALUE) fall back to 0.5. This covers the
                                // case where neither range was reported and f2 stayed 0.
                                if (!(f2 > f5) || !(java.lang.Math.abs(f2) <= f)) {
                                    f2 = 0.5f;
                                }
                                // i stays 1 only for cameras with a relative but no continuous zoom
                                // space, which get relative moves; the others get continuous moves.
                                if (!ptzInfo.hasDefaultRelativeZoom || ptzInfo.hasDefaultContinuousZoom) i = 0;
                                PtzZoomCommand command = PtzZoomCommand.ZOOM_TELE;
                                PtzZoomCommand command2 = PtzZoomCommand.ZOOM_STOP;
                                if (i != 0) {
                                    // A relative-only camera gets no request for ZOOM_STOP.
                                    if (direction != command2) {
                                        // The step size comes from computeQuality over the
                                        // relative zoom range; it stays positive for ZOOM_TELE and
                                        // is negated for every other direction.
                                        float f6 = OnvifCameraSession.computeQuality(ptzInfo.relativeZoomMin, ptzInfo.relativeZoomMax);
                                        if (direction != command) f6 = -f6;
                                        kotlin.text.StringsKt.contains(OnvifHttp.sendRequest(context, cameraSettings, ptzInfo.ptzUrl,
                                                "http://www.onvif.org/ver20/ptz/wsdl/RelativeMove",
                                                String.format("<RelativeMove xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><Translation><Zoom xmlns=\"http://www.onvif.org/ver10/schema\" x=\"%2$s\"/></Translation></RelativeMove>",
                                                        Arrays.copyOf(new Object[]{profileToken, Float.valueOf(f6)}, 2)), 20000),
                                                "RelativeMoveResponse", false);
                                    }
                                } else if (direction == command2) {
                                    // ZOOM_STOP on a camera with continuous zoom sends a stop
                                    // request for the profile.
                                    OnvifHelper.stopPtz(context, cameraSettings, ptzInfo.ptzUrl, profileToken);
                                } else {
                                    // The velocity sign carries the direction: with speed 0.5,
                                    // ZOOM_TELE sends 0.5 and any other direction sends -0.5.
                                    if (direction != command) f2 = -f2;
                                    OnvifHttp.sendRequest(context, cameraSettings, ptzInfo.ptzUrl,
                                            "http://www.onvif.org/ver20/ptz/wsdl/ContinuousMove",
                                            String.format("<ContinuousMove xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><Velocity><Zoom xmlns=\"http://www.onvif.org/ver10/schema\" x=\"%2$s\"/></Velocity></ContinuousMove>",
                                                    Arrays.copyOf(new Object[]{profileToken, Float.valueOf(f2)}, 2)), 20000);
                                }
                            }
                        }
                    }
                }
                // Unit is returned even when no request was sent.
                return unit;
            case 1:
                ReolinkSession session2 = (ReolinkSession) receiver;
                // Ordinals 0, 1 and 2 map to zoomIn, zoomOut and stop, so the enum's declaration
                // order decides which constant gets which command.
                int i4 = direction.ordinal();
                String cmd;
                if (i4 != 0) {
                    if (i4 != 1) {
                        if (i4 != 2) {
                            // Any other ordinal is reported, and null is returned without a move.
                            ErrorReporter.reportUnexpected();
                            return null;
                        }
                        cmd = "stop";
                    } else {
                        cmd = "zoomOut";
                    }
                } else {
                    cmd = "zoomIn";
                }
                session2.ptzMove(cmd);
                return unit;
            default:
                // Uses the same ordinal mapping as mode 1, here to ZoomInc, ZoomDec and Stop.
                CameraWhiteLedController sender = (CameraWhiteLedController) receiver;
                String token = sender.getToken();
                // Without a token nothing is sent, but Unit is still returned.
                if (token != null) {
                    int i5 = direction.ordinal();
                    String command;
                    if (i5 != 0) {
                        if (i5 != 1) {
                            if (i5 != 2) {
                                ErrorReporter.reportUnexpected();
                                return null;
                            }
                            command = "Stop";
                        } else {
                            command = "ZoomDec";
                        }
                    } else {
                        command = "ZoomInc";
                    }
                    // sendPtzCommand(Context, CameraSettings, String, String) 是一个方法签名
                    //   * sendPtzCommand 是方法的名称。
                    //  * 方法的参数类型和顺序分别是：Context、CameraSettings、String 和 String
                    CameraUtil.sendPtzCommand(sender.context, sender.settings, token, command);
                }
                return unit;
        }
    }
}
