/*
 * Turns one direction command into a pan-tilt request for the camera backend picked by kind: 0 for
 * the Ezviz cloud, 1 for ONVIF, 2 for Reolink, 3 for a controller that sends named commands by
 * video source token, 4 for a Ring live-view session, and any other value for a Tapo client.
 * convert casts its source to the type that matches kind, so a caller that pairs them wrongly gets
 * a ClassCastException. Ordinal 0 means home or auto, 1 to 8 mean up, down, left, right, up-left,
 * up-right, down-left and down-right, and 9 means stop. A backend that has no case for an ordinal
 * sends nothing. Every path returns kotlin Unit except the Ring failures and the unreachable
 * defaults, which return null.
 */
package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PtzCommand implements Converter {
    /**
     * Picks both the backend and the type expected for the source; 0 to 4 have their own branches
     * and every other value is handled as Tapo.
     */
    public final byte kind;
    /**
     * Only the ordinal of this command is read, so the case numbers below depend on the order of
     * its constants.
     */
    public final ControlCommand direction;

    public PtzCommand(ControlCommand direction, byte kind) {
        this.kind = kind;
        this.direction = direction;
    }

    @Override
    public Object convert(Object source) {
        try {
            return convertChecked(source);
        } catch (Exception e) {
            // The backends' checked exceptions are passed on unwrapped and undeclared.
            throw rethrow(e);
        }
    }

    private Object convertChecked(Object source) throws Exception {
        // Each branch maps the ordinal to that backend's own vocabulary first and only then
        // contacts the device, so ignored ordinals return before any network work.
        switch (this.kind) {
            case 0: {
                EzvizCloudSource ezizCloud = (EzvizCloudSource) source;
                List directions;
                // Ezviz has no home or stop codes here, so ordinal 0 and anything above 8 return
                // at once; a diagonal becomes two single-axis codes.
                switch (direction.ordinal()) {
                    case 0:
                    default:
                        return kotlin.Unit.INSTANCE;
                    case 1:
                        directions = java.util.Collections.singletonList("UP");
                        break;
                    case 2:
                        directions = java.util.Collections.singletonList("DOWN");
                        break;
                    case 3:
                        directions = java.util.Collections.singletonList("LEFT");
                        break;
                    case 4:
                        directions = java.util.Collections.singletonList("RIGHT");
                        break;
                    case 5:
                        directions = ArrayUtils.asList(new String[]{"UP", "LEFT"});
                        break;
                    case 6:
                        directions = ArrayUtils.asList(new String[]{"UP", "RIGHT"});
                        break;
                    case 7:
                        directions = ArrayUtils.asList(new String[]{"DOWN", "LEFT"});
                        break;
                    case 8:
                        directions = ArrayUtils.asList(new String[]{"DOWN", "RIGHT"});
                        break;
                }
                // The camera key's first element is the camera id and its second is the channel
                // number.
                ObjectPair cameraKey = ezizCloud.getCameraKey();
                String cameraId = (String) cameraKey.first;
                int channel = ((Number) cameraKey.second).intValue();
                // A new cloud client is built on every call from the stored credentials and logged
                // in before any PTZ request is sent.
                EzvizCloud cloud = new EzvizCloud(ezizCloud.context, CameraAccountStore.getPassword(ezizCloud.context, ezizCloud.settings), CameraAccountStore.getUsername(ezizCloud.context, ezizCloud.settings));
                ezizCloud.loginToCloud(cloud);
                Iterator iterator = ((List) directions).iterator();
                // Each code is sent as START followed at once by STOP, so the camera moves only
                // between the two requests; a diagonal runs as two single-axis moves in turn, for
                // example UP and then LEFT.
                while (iterator.hasNext()) {
                    String code = (String) iterator.next();
                    cloud.controlPtz(cameraId, code, "START", channel);
                    cloud.controlPtz(cameraId, code, "STOP", channel);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                OnvifCameraSession onvifSession = (OnvifCameraSession) source;
                CameraSettings cameraSettings = onvifSession.cameraSettings;
                Context context = onvifSession.context;
                PtzInfo info = onvifSession.ptzInfo;
                // PTZ info with no continuous or relative support and an empty PTZ URL counts as
                // absent. In that case, as with a missing profile token or PTZ URL, nothing is
                // sent.
                if (info != null) {
                    if (info.hasDefaultContinuousPanTilt || info.hasDefaultRelativePanTilt || !(info.ptzUrl == null || info.ptzUrl.length() == 0)) {
                    } else {
                        info = null;
                    }
                    if (info != null) {
                        StringPair mediaProfile = info.profile;
                        if (mediaProfile != null) {
                            String token = mediaProfile.key;
                            String ptzUrl;
                            // Nothing is sent unless both the profile token and the PTZ URL are
                            // present; the URL is read inside the condition.
                            if (!(token == null || (ptzUrl = info.ptzUrl) == null)) {
                                float panStep;
                                float tiltStep;
                                // Float.MIN_VALUE is used as a marker for no reported pan limit.
                                // Without a limit the step is a tenth of the continuous range, for
                                // example -1 to 1 gives 0.2; with one it is a third of the limit
                                // range, so -1 to 1 gives about 0.667.
                                float f = info.panLimitMin;
                                if (f == Float.MIN_VALUE) {
                                    panStep = (info.continuousPanMax - info.continuousPanMin) / 10.0f;
                                } else {
                                    panStep = (info.panLimitMax - f) / 3.0f;
                                }
                                // Tilt uses the same rule with its own limits and continuous
                                // range.
                                f = info.tiltLimitMin;
                                if (f == Float.MIN_VALUE) {
                                    tiltStep = (info.continuousTiltMax - info.continuousTiltMin) / 10.0f;
                                } else {
                                    tiltStep = (info.tiltLimitMax - f) / 3.0f;
                                }
                                // Cameras with only relative moves get a RelativeMove translation instead of a velocity
                                boolean hasSpan = info.hasDefaultRelativePanTilt && !info.hasDefaultContinuousPanTilt;
                                // In relative mode the step comes from the reported relative
                                // range. In continuous mode a zero step, for example from a
                                // continuous range of 0 to 0, becomes 0.1 so that the camera still
                                // moves.
                                if (hasSpan) {
                                    panStep = OnvifCameraSession.computeQuality(info.relativePanMin, info.relativePanMax);
                                } else {
                                    if (panStep == 0.0f) {
                                        panStep = 0.1f;
                                    }
                                }
                                if (hasSpan) {
                                    tiltStep = OnvifCameraSession.computeQuality(info.relativeTiltMin, info.relativeTiltMax);
                                } else {
                                    if (tiltStep == 0.0f) {
                                        tiltStep = 0.1f;
                                    }
                                }
                                // An axis that a direction does not use stays at 0; positive y is
                                // up and positive x is right.
                                float x = 0.0f;
                                float y = 0.0f;
                                switch (direction.ordinal()) {
                                    case 0:
                                        kotlin.text.Regex patternHolder = OnvifHelper.SCOPES_PATTERN;
                                        ConcurrentHashMap concurrentHashMap = OnvifHttp.responseCache;
                                        // Home is a GotoHomePosition request for the profile
                                        // token, sent with the same 20000 timeout argument as the
                                        // move requests, and it returns at once with no velocity
                                        // or translation.
                                        OnvifHttp.sendRequest(context, cameraSettings, ptzUrl, "http://www.onvif.org/ver20/ptz/wsdl/GotoHomePosition", String.format("<GotoHomePosition xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken></GotoHomePosition>", Arrays.copyOf(new Object[]{token}, 1)), 20000);
                                        return kotlin.Unit.INSTANCE;
                                    case 1:
                                        y = tiltStep;
                                        break;
                                    case 2:
                                        y = -tiltStep;
                                        break;
                                    case 3:
                                        x = -panStep;
                                        y = 0.0f;
                                        break;
                                    case 4:
                                        x = panStep;
                                        y = 0.0f;
                                        break;
                                    case 5:
                                        x = -panStep;
                                        y = tiltStep;
                                        break;
                                    case 6:
                                        x = panStep;
                                        y = tiltStep;
                                        break;
                                    case 7:
                                        x = -panStep;
                                        y = -tiltStep;
                                        break;
                                    case 8:
                                        x = panStep;
                                        y = -tiltStep;
                                        break;
                                    case 9:
                                        // Only continuous motion gets an explicit stop request; in
                                        // relative mode stop sends nothing.
                                        if (hasSpan) {
                                            return kotlin.Unit.INSTANCE;
                                        }
                                        OnvifHelper.stopPtz(context, cameraSettings, ptzUrl, token);
                                        return kotlin.Unit.INSTANCE;
                                    default:
                                        // No ordinal above 9 is expected; this path reports it and
                                        // returns null.
                                        ErrorReporter.reportUnreachable();
                                        return null;
                                }
                                kotlin.text.Regex patternHolder2 = OnvifHelper.SCOPES_PATTERN;
                                ConcurrentHashMap concurrentHashMap2 = OnvifHttp.responseCache;
                                // Relative mode sends x and y as a translation and continuous mode
                                // sends them as a velocity. The %s format uses Float.toString, so
                                // the decimal point is always '.' whatever the default locale is.
                                if (hasSpan) {
                                    OnvifHttp.sendRequest(context, cameraSettings, ptzUrl, "http://www.onvif.org/ver20/ptz/wsdl/RelativeMove", String.format("<RelativeMove xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><Translation><PanTilt xmlns=\"http://www.onvif.org/ver10/schema\" x=\"%2$s\" y=\"%3$s\"/></Translation></RelativeMove>", Arrays.copyOf(new Object[]{token, Float.valueOf(x), Float.valueOf(y)}, 3)), 20000);
                                } else {
                                    OnvifHttp.sendRequest(context, cameraSettings, ptzUrl, "http://www.onvif.org/ver20/ptz/wsdl/ContinuousMove", String.format("<ContinuousMove xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>%1$s</ProfileToken><Velocity><PanTilt xmlns=\"http://www.onvif.org/ver10/schema\" x=\"%2$s\" y=\"%3$s\"/></Velocity></ContinuousMove>", Arrays.copyOf(new Object[]{token, Float.valueOf(x), Float.valueOf(y)}, 3)), 20000);
                                }
                            }
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                ReolinkSession session = (ReolinkSession) source;
                String command;
                // Reolink has a stop command but no home command; ordinal 0 and unknown ordinals
                // send nothing, and every other ordinal sends exactly one ptzMove.
                switch (direction.ordinal()) {
                    case 0:
                        return kotlin.Unit.INSTANCE;
                    case 1:
                        command = "up";
                        break;
                    case 2:
                        command = "down";
                        break;
                    case 3:
                        command = "left";
                        break;
                    case 4:
                        command = "right";
                        break;
                    case 5:
                        command = "leftUp";
                        break;
                    case 6:
                        command = "rightUp";
                        break;
                    case 7:
                        command = "leftDown";
                        break;
                    case 8:
                        command = "rightDown";
                        break;
                    case 9:
                        command = "stop";
                        break;
                    default:
                        return kotlin.Unit.INSTANCE;
                }
                session.ptzMove(command);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                CameraWhiteLedController controller = (CameraWhiteLedController) source;
                String videoSourceToken = controller.getToken();
                // Without a video source token this backend sends nothing. Ordinal 0 maps to
                // "Auto" here, not to home.
                if (videoSourceToken != null) {
                    String command;
                    switch (direction.ordinal()) {
                        case 0:
                            command = "Auto";
                            break;
                        case 1:
                            command = "Up";
                            break;
                        case 2:
                            command = "Down";
                            break;
                        case 3:
                            command = "Left";
                            break;
                        case 4:
                            command = "Right";
                            break;
                        case 5:
                            command = "LeftUp";
                            break;
                        case 6:
                            command = "RightUp";
                            break;
                        case 7:
                            command = "LeftDown";
                            break;
                        case 8:
                            command = "RightDown";
                            break;
                        case 9:
                            command = "Stop";
                            break;
                        default:
                            ErrorReporter.reportUnreachable();
                            return null;
                    }
                    CameraUtil.sendPtzCommand(controller.context, controller.settings, videoSourceToken, command);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                RingCameraConnection connection = (RingCameraConnection) source;
                CameraDelegate delegate = connection.delegate;
                List tilts;
                ObjectPair pair;
                // RPC commands need the live-view delegate; without one, an error is logged and
                // null is returned.
                if (delegate == null) {
                    ErrorLog.error("Live view is not started");
                    return null;
                }
                switch (direction.ordinal()) {
                    case 0:
                        // The RPC call reports whether the session accepted the command, and false
                        // is treated as a session that is not yet established.
                        if (delegate.sendRpcCommand("PTZ.HomePosition.Return", null, null)) {
                            return kotlin.Unit.INSTANCE;
                        }
                        ErrorLog.error("Live view session is not established yet");
                        return null;
                    case 1:
                        // Each move is a list of RPC method and direction pairs; a diagonal sends
                        // the tilt command first and then the pan command.
                        tilts = java.util.Collections.singletonList(new ObjectPair("PTZ.Tilt.Continuous", "UP"));
                        break;
                    case 2:
                        tilts = java.util.Collections.singletonList(new ObjectPair("PTZ.Tilt.Continuous", "DOWN"));
                        break;
                    case 3:
                        tilts = java.util.Collections.singletonList(new ObjectPair("PTZ.Pan.Continuous", "LEFT"));
                        break;
                    case 4:
                        tilts = java.util.Collections.singletonList(new ObjectPair("PTZ.Pan.Continuous", "RIGHT"));
                        break;
                    case 5:
                        tilts = ArrayUtils.asList(new ObjectPair[]{new ObjectPair("PTZ.Tilt.Continuous", "UP"), new ObjectPair("PTZ.Pan.Continuous", "LEFT")});
                        break;
                    case 6:
                        tilts = ArrayUtils.asList(new ObjectPair[]{new ObjectPair("PTZ.Tilt.Continuous", "UP"), new ObjectPair("PTZ.Pan.Continuous", "RIGHT")});
                        break;
                    case 7:
                        tilts = ArrayUtils.asList(new ObjectPair[]{new ObjectPair("PTZ.Tilt.Continuous", "DOWN"), new ObjectPair("PTZ.Pan.Continuous", "LEFT")});
                        break;
                    case 8:
                        tilts = ArrayUtils.asList(new ObjectPair[]{new ObjectPair("PTZ.Tilt.Continuous", "DOWN"), new ObjectPair("PTZ.Pan.Continuous", "RIGHT")});
                        break;
                    case 9:
                        // Stop replays the remembered move commands with speed 0.0. The list is
                        // emptied before sending, so a second stop sends nothing.
                        tilts = connection.pendingItems;
                        connection.pendingItems = kotlin.collections.CollectionsKt.emptyList();
                        Iterator it = tilts.iterator();
                        while (it.hasNext()) {
                            pair = (ObjectPair) it.next();
                            if (!delegate.sendRpcCommand((String) pair.first, (String) pair.second, 0.0f)) {
                                ErrorLog.error("Live view session is not established yet");
                                return null;
                            }
                        }
                        return kotlin.Unit.INSTANCE;
                    default:
                        ErrorReporter.reportUnreachable();
                        return null;
                }
                Iterator it2 = tilts.iterator();
                int sent = 0;
                while (it2.hasNext()) {
                    pair = (ObjectPair) it2.next();
                    // Moves are sent at speed 0.5, and sent counts how many commands the session
                    // accepted.
                    if (!delegate.sendRpcCommand((String) pair.first, (String) pair.second, 0.5f)) {
                        // For example, with up-left, if the tilt UP command is accepted (sent = 1)
                        // and the pan LEFT command is refused, only the tilt command is remembered
                        // for the next stop.
                        if (sent > 0) {
                            connection.pendingItems = tilts.subList(0, sent);
                        }
                        ErrorLog.error("Live view session is not established yet");
                        return null;
                    }
                    sent++;
                }
                // Moves are remembered once every command was accepted. If one is refused, those
                // already sent are remembered, so a later stop halts them.
                connection.pendingItems = tilts;
                return kotlin.Unit.INSTANCE;
            }
            default: {
                TapoClient client = (TapoClient) source;
                ObjectPair pair;
                // Tapo moves are unit steps on each axis; home and stop send nothing.
                switch (direction.ordinal()) {
                    case 0:
                        return kotlin.Unit.INSTANCE;
                    case 1:
                        pair = new ObjectPair(Integer.valueOf(0), Integer.valueOf(1));
                        break;
                    case 2:
                        pair = new ObjectPair(Integer.valueOf(0), Integer.valueOf(-1));
                        break;
                    case 3:
                        pair = new ObjectPair(Integer.valueOf(-1), Integer.valueOf(0));
                        break;
                    case 4:
                        pair = new ObjectPair(Integer.valueOf(1), Integer.valueOf(0));
                        break;
                    case 5:
                        pair = new ObjectPair(Integer.valueOf(-1), Integer.valueOf(1));
                        break;
                    case 6:
                        pair = new ObjectPair(Integer.valueOf(1), Integer.valueOf(1));
                        break;
                    case 7:
                        pair = new ObjectPair(Integer.valueOf(-1), Integer.valueOf(-1));
                        break;
                    case 8:
                        pair = new ObjectPair(Integer.valueOf(1), Integer.valueOf(-1));
                        break;
                    default:
                        return kotlin.Unit.INSTANCE;
                }
                // Each unit is multiplied by 15 and sent as a string, so up-left (-1, 1) gives
                // x_coord "-15" and y_coord "15".
                int x2 = ((Number) pair.first).intValue();
                try {
                    client.sendRequest("motorMove", new JSONObject().put("motor", new JSONObject().put("move", new JSONObject().put("x_coord", String.valueOf(x2 * 15)).put("y_coord", String.valueOf(((Number) pair.second).intValue() * 15)))));
                } catch (JSONException e) {
                    throw rethrow(e);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    // Rethrows the exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original exception is thrown as it
        // is. The RuntimeException return type lets callers write throw rethrow(e), which the
        // compiler treats as ending the branch.
        throw (T) thrown;
    }
}
