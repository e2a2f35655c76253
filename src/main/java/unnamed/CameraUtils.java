package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.util.Arrays;

/**
 * ONVIF controls of the generic camera (PlaybackRenderer's CameraControlHandler, mode 0): the
 * session is the camera's PtzInfo with its first media profile, opened once and kept in the
 * handler's executor slot; moves, zoom steps and imaging values are sent over it.
 */
public final class CameraUtils {
    public static final int zero = 0;

    private CameraUtils() {
    }

    /** The device's service addresses, first media profile and PTZ node, as InfoThread reads them. */
    public static PtzInfo openCameraSession(Context context, CameraSettings cameraSettings) throws IOException {
        PtzInfo ptzInfo = OnvifHelper.getDeviceCapabilities(context, cameraSettings);
        String mediaUrl = TextUtils.isEmpty(ptzInfo.mediaUrl) ? "/onvif/media_service" : ptzInfo.mediaUrl;
        StringPair[] profiles = OnvifHelper.getProfiles(context, cameraSettings, mediaUrl, ptzInfo);
        if (profiles == null) {
            throw new IOException("Camera reports no media profiles");
        }
        ptzInfo.profile = profiles[0];
        if (!TextUtils.isEmpty(ptzInfo.ptzUrl)) {
            OnvifHelper.loadPtzNode(context, cameraSettings, ptzInfo.ptzUrl, ptzInfo);
        }
        return ptzInfo;
    }

    /** Moves by direction as PtzCommand does for an ONVIF session: home, a velocity (or a relative step) or stop. */
    public static void sendPtzDirection(Context context, CameraSettings cameraSettings, PtzInfo info, ControlCommand direction) {
        if (info == null || info.profile == null || info.profile.key == null || info.ptzUrl == null) {
            return;
        }
        String token = info.profile.key;
        String ptzUrl = info.ptzUrl;
        boolean relative = info.hasDefaultRelativePanTilt && !info.hasDefaultContinuousPanTilt;
        float panStep;
        float tiltStep;
        if (relative) {
            panStep = OnvifCameraSession.computeQuality(info.relativePanMin, info.relativePanMax);
            tiltStep = OnvifCameraSession.computeQuality(info.relativeTiltMin, info.relativeTiltMax);
        } else {
            panStep = info.panLimitMin == Float.MIN_VALUE ? (info.continuousPanMax - info.continuousPanMin) / 10.0f : (info.panLimitMax - info.panLimitMin) / 3.0f;
            tiltStep = info.tiltLimitMin == Float.MIN_VALUE ? (info.continuousTiltMax - info.continuousTiltMin) / 10.0f : (info.tiltLimitMax - info.tiltLimitMin) / 3.0f;
            if (panStep == 0.0f) {
                panStep = 0.1f;
            }
            if (tiltStep == 0.0f) {
                tiltStep = 0.1f;
            }
        }
        float x = 0.0f;
        float y = 0.0f;
        switch (direction) {
            case MOVE_HOME:
                OnvifHttp.sendRequest(context, cameraSettings, ptzUrl, "http://www.onvif.org/ver20/ptz/wsdl/GotoHomePosition", String.format("<GotoHomePosition xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken></GotoHomePosition>", token), 20000);
                return;
            case MOVE_REL_UP: y = tiltStep; break;
            case MOVE_REL_DOWN: y = -tiltStep; break;
            case MOVE_REL_LEFT: x = -panStep; break;
            case MOVE_REL_RIGHT: x = panStep; break;
            case MOVE_REL_UP_LEFT: x = -panStep; y = tiltStep; break;
            case MOVE_REL_UP_RIGHT: x = panStep; y = tiltStep; break;
            case MOVE_REL_DOWN_LEFT: x = -panStep; y = -tiltStep; break;
            case MOVE_REL_DOWN_RIGHT: x = panStep; y = -tiltStep; break;
            default:
                // A relative step ends by itself; only a continuous move needs a stop.
                if (!relative) {
                    OnvifHelper.stopPtz(context, cameraSettings, ptzUrl, token);
                }
                return;
        }
        if (relative) {
            sendRelativeMove(context, cameraSettings, info, Float.toString(x), Float.toString(y), null);
        } else {
            OnvifHttp.sendRequest(context, cameraSettings, ptzUrl, "http://www.onvif.org/ver20/ptz/wsdl/ContinuousMove", String.format("<ContinuousMove xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><Velocity><PanTilt xmlns=\"http://www.onvif.org/ver10/schema\" x=\"%2$s\" y=\"%3$s\"/></Velocity></ContinuousMove>", Arrays.copyOf(new Object[]{token, Float.valueOf(x), Float.valueOf(y)}, 3)), 20000);
        }
    }

    /** One RelativeMove translation: pan/tilt x and y, and a zoom step when zoom is not null. */
    public static boolean sendRelativeMove(Context context, CameraSettings cameraSettings, PtzInfo info, String x, String y, String zoom) {
        if (info == null || info.profile == null || info.profile.key == null || info.ptzUrl == null) {
            return false;
        }
        String translation = String.format("<PanTilt xmlns=\"http://www.onvif.org/ver10/schema\" x=\"%1$s\" y=\"%2$s\"/>", x, y);
        if (zoom != null) {
            translation += String.format("<Zoom xmlns=\"http://www.onvif.org/ver10/schema\" x=\"%1$s\"/>", zoom);
        }
        String request = String.format("<RelativeMove xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><Translation>%2$s</Translation></RelativeMove>", info.profile.key, translation);
        return IntParser2.contains(OnvifHttp.sendRequest(context, cameraSettings, info.ptzUrl, "http://www.onvif.org/ver20/ptz/wsdl/RelativeMove", request, 20000), "RelativeMoveResponse");
    }

    /**
     * Sets the given imaging values (null leaves one unchanged) on the profile's video source.
     * No caller fills backlight; it is written as the BacklightCompensation mode.
     */
    public static boolean setImagingSettings(Context context, CameraSettings cameraSettings, PtzInfo info, String backlight, String brightness, String contrast, String saturation, String sharpness) {
        if (info == null || info.profile == null || info.profile.value == null || TextUtils.isEmpty(info.imagingUrl)) {
            return false;
        }
        StringBuilder settings = new StringBuilder();
        if (backlight != null) {
            settings.append("<BacklightCompensation xmlns=\"http://www.onvif.org/ver10/schema\"><Mode>").append(backlight).append("</Mode></BacklightCompensation>");
        }
        if (brightness != null) {
            settings.append("<Brightness xmlns=\"http://www.onvif.org/ver10/schema\">").append(brightness).append("</Brightness>");
        }
        if (saturation != null) {
            settings.append("<ColorSaturation xmlns=\"http://www.onvif.org/ver10/schema\">").append(saturation).append("</ColorSaturation>");
        }
        if (contrast != null) {
            settings.append("<Contrast xmlns=\"http://www.onvif.org/ver10/schema\">").append(contrast).append("</Contrast>");
        }
        if (sharpness != null) {
            settings.append("<Sharpness xmlns=\"http://www.onvif.org/ver10/schema\">").append(sharpness).append("</Sharpness>");
        }
        return OnvifHelper.setImagingSettings(context, cameraSettings, info.imagingUrl, info.profile.value, settings.toString());
    }
}
