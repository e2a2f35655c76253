/*
 * Runs one of several camera actions on whichever thread executes it, chosen by the type byte
 * given at construction. Each case casts receiver and argument to the classes it expects. It then
 * either forwards an enum command to a session, handler or camera, or works out a capability bit
 * set and passes it to a FlagsSink. Several capability cases report 0 when the query fails, while
 * command cases print or log the exception and carry on. Only cases 0 and 1 take a lock, on the
 * shared session whose sink field and state flags they change.
 */
package unnamed;

import android.util.Log;

import androidx.work.impl.WorkDatabase;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * One runnable type serves many call sites. The receiver and argument classes must match the case
 * picked by type, or run() fails with a ClassCastException on the first line of that case, before
 * any work is done.
 */
public final class CallbackRunnable implements Runnable {
    /**
     * Picks the branch in run(). The values 9, 11, 14, 17 and 19 to 22, and any value outside 0 to
     * 25, reach the default branch and throw.
     */
    public final byte type;
    /**
     * The object the action works on. Its class depends on type: a source, handler, camera,
     * provider or, in cases 10 and 15, the FlagsSink itself.
     */
    public final Object receiver;
    /**
     * The command enum or FlagsSink for most cases; in cases 10 and 15 it is the camera or vendor
     * object instead.
     */
    public final Object argument;

    /**
     * Takes the type last, unlike the field order. Nothing here checks that the type fits the
     * argument classes, so a mismatch only shows up when run() executes.
     */
    public CallbackRunnable(Object receiver, Object argument, byte type) {
        this.type = type;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Each case ends with its own return or throw, so no case falls through to the next label.
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                OnvifRecordingSource owner = (OnvifRecordingSource) this.receiver;
                // This sink receives the analytics flags once they are built, or 0 if anything
                // below throws.
                FlagsSink sink = (FlagsSink) this.argument;
                try {
                    OnvifCameraSession session = owner.getDelegate();
                    // The sink is stored and the info check is made while holding the session's
                    // monitor, so other code synchronized on the same session sees both steps
                    // together.
                    synchronized (session) {
                        session.profileFlagsSink = sink;
                        // Until the camera's info is gathered, bit 4 is added and gathering starts
                        // (onInfoFinished answers). Otherwise the request goes out at once.
                        if (session.ptzInfo == null) {
                            session.stateFlags |= 4;
                            session.ensureInfoThread();
                        } else {
                            session.buildAnalyticsFlags();
                        }
                    }
                } catch (Exception e) {
                    // A failure from getDelegate or from the session calls still gives the sink
                    // one answer of 0.
                    sink.accept(0);
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                OnvifRecordingSource owner = (OnvifRecordingSource) this.receiver;
                FlagsSink sink = (FlagsSink) this.argument;
                try {
                    OnvifCameraSession session = owner.getDelegate();
                    synchronized (session) {
                        // Same flow as case 0, but the sink goes into flagsSink, and a session
                        // that already has its info builds the PTZ flags instead of the analytics
                        // flags.
                        session.flagsSink = sink;
                        if (session.ptzInfo == null) {
                            session.stateFlags |= 4;
                            session.ensureInfoThread();
                        } else {
                            session.buildPtzFlags();
                        }
                    }
                } catch (Exception e) {
                    sink.accept(0);
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                RemoteCommandHandler controller = (RemoteCommandHandler) this.receiver;
                IrisMode arg = (IrisMode) this.argument;
                try {
                    CameraStreamSession client = controller.listener;
                    CameraConnection session = client.streamThread;
                    // Without an open stream connection the command is dropped and nothing is
                    // sent.
                    if (session != null) {
                        int handle = session.sessionId;
                        int ordinal = arg.ordinal();
                        // Ordinal 0 sends code 21 and ordinal 1 sends 22; any other ordinal sends
                        // nothing. The third argument is always 0.
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                CameraStreamSession.sendPtz(handle, 22, 0);
                            }
                        } else {
                            CameraStreamSession.sendPtz(handle, 21, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                RemoteCommandHandler controller = (RemoteCommandHandler) this.receiver;
                ControlCommand arg = (ControlCommand) this.argument;
                try {
                    // Failures from the listener are printed and swallowed, not passed back to the
                    // caller.
                    controller.listener.setState(arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 4: {
                RemoteCommandHandler controller2 = (RemoteCommandHandler) this.receiver;
                FocusMode arg2 = (FocusMode) this.argument;
                try {
                    CameraStreamSession client = controller2.listener;
                    CameraConnection session = client.streamThread;
                    if (session != null) {
                        int handle = session.sessionId;
                        int ordinal = arg2.ordinal();
                        // The order is reversed compared with cases 2 and 5: ordinal 0 sends 26
                        // and ordinal 1 sends 25, and other ordinals send nothing.
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                CameraStreamSession.sendPtz(handle, 25, 0);
                            }
                        } else {
                            CameraStreamSession.sendPtz(handle, 26, 0);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return;
            }
            case 5: {
                RemoteCommandHandler controller3 = (RemoteCommandHandler) this.receiver;
                PtzZoomCommand arg3 = (PtzZoomCommand) this.argument;
                try {
                    CameraStreamSession client = controller3.listener;
                    CameraConnection session = client.streamThread;
                    if (session != null) {
                        int handle = session.sessionId;
                        int ordinal = arg3.ordinal();
                        // Ordinal 0 sends 23 and ordinal 1 sends 24; other ordinals send nothing.
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                CameraStreamSession.sendPtz(handle, 24, 0);
                            }
                        } else {
                            CameraStreamSession.sendPtz(handle, 23, 0);
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return;
            }
            case 6: {
                PowerMenuHandler owner = (PowerMenuHandler) this.receiver;
                FocusMode arg4 = (FocusMode) this.argument;
                try {
                    // Cases 6 to 8 each pass the argument to a different method of the menu's
                    // callback and only print failures.
                    owner.callback.setFocus(arg4);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                return;
            }
            case 7: {
                PowerMenuHandler menuView = (PowerMenuHandler) this.receiver;
                PtzZoomCommand arg5 = (PtzZoomCommand) this.argument;
                try {
                    menuView.callback.zoom(arg5);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                return;
            }
            case 8: {
                PowerMenuHandler owner2 = (PowerMenuHandler) this.receiver;
                ControlCommand arg6 = (ControlCommand) this.argument;
                try {
                    owner2.callback.setState(arg6);
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                return;
            }
            case 10: {
                // Here the sink is the receiver and the camera is the argument, the opposite way
                // round from cases 0, 1, 12 and 13.
                FlagsSink sink1 = (FlagsSink) this.receiver;
                ReolinkCloudCamera camera1 = (ReolinkCloudCamera) this.argument;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // The client's ability value goes straight to the sink; an IOException on the
                    // way reports 0 instead.
                    sink1.accept(camera1.getOrCreateClient().getAbility());
                } catch (IOException e7) {
                    sink1.accept(0);
                    e7.printStackTrace();
                }
                return;
            }
            case 12: {
                RingCloudSource owner3 = (RingCloudSource) this.receiver;
                FlagsSink sink2 = (FlagsSink) this.argument;
                // ensureDelegate runs outside the try. The finally releases the delegate after the
                // flags are read. An exception from getPtzFlags propagates after that release, and
                // the sink is not called.
                RingCameraConnection delegate1 = owner3.ensureDelegate();
                try {
                    sink2.accept(delegate1.getPtzFlags());
                } finally {
                    owner3.releaseIfIdle();
                }
                return;
            }
            case 13: {
                ScryptedEventsSource owner4 = (ScryptedEventsSource) this.receiver;
                FlagsSink sink3 = (FlagsSink) this.argument;
                // caps starts with bits 1 and 2 set. result stays 0 whenever no capability JSON is
                // available.
                int caps = 3;
                int result = 0;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // A failed connect is only logged; the capabilities are still read below.
                    owner4.getOrCreatePlugin().connect();
                } catch (IOException e8) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("ot0");
                    LogLevel level = LogLevel.WARN;
                    Throwable stack = new Throwable();
                    if (logger.isLoggable(level)) {
                        String str = "[Scrypted] PTZ capabilities failed: " + e8.getMessage();
                        Logger2.log(level, str, null, stack);
                    }
                }
                JSONObject json = owner4.getPtzCapabilities();
                if (json != null) {
                    // optBoolean gives false for a missing key. So an empty object clears caps to
                    // 0, and with no presets the sink receives 0.
                    boolean isPanSupported = json.optBoolean("pan");
                    boolean isTiltSupported = json.optBoolean("tilt");
                    // Worked example: pan true, tilt false, zoom true and two presets give 3, then
                    // 3|64 = 67, then 67|16 = 83. If neither pan nor tilt is set, bits 1 and 2 are
                    // cleared; if both are set, bit 4 is added.
                    if (!isPanSupported && !isTiltSupported) {
                        caps = 0;
                    }
                    if (isPanSupported && isTiltSupported) {
                        caps |= 4;
                    }
                    if (json.optBoolean("zoom")) {
                        caps |= 64;
                    }
                    JSONObject presets = json.optJSONObject("presets");
                    if (presets != null) {
                        result = presets.length();
                    }
                    // A presets object with at least one key adds bit 16. result is overwritten
                    // here, so the preset count itself never reaches the sink.
                    result = result > 0 ? caps | 16 : caps;
                    Logger2 logger3 = Logger2.INSTANCE;
                    logger3.setTag("ot0");
                    LogLevel level3 = LogLevel.INFO;
                    Throwable stack3 = new Throwable();
                    if (logger3.isLoggable(level3)) {
                        String str2 = "[Scrypted] PTZ capabilities: " + json;
                        Logger2.log(level3, str2, null, stack3);
                    }
                }
                sink3.accept(result);
                return;
            }
            case 15: {
                FlagsSink sink4 = (FlagsSink) this.receiver;
                TapoClient client1 = ((TapoCareVendor) this.argument).getClient();
                int flags = 0;
                try {
                    // The flags depend only on whether getPresetIds completes, or on which
                    // exception it throws.
                    client1.getPresetIds();
                    // The two flag values differ by 22, bits 2, 4 and 16. A failure that is not an
                    // TapoErrorException leaves 0.
                    flags = 229398;
                } catch (TapoErrorException e11) {
                    Logger2 logger5 = Logger2.INSTANCE;
                    logger5.setTag("u56");
                    LogLevel level5 = LogLevel.INFO;
                    Throwable stack5 = new Throwable();
                    if (logger5.isLoggable(level5)) {
                        // The settings' serverUrl is what the message labels as the uid.
                        String uid = client1.settings.serverUrl;
                        String message = "[Tapo] [uid " + uid + "] No pan/tilt (error " + e11.errorCode + ")";
                        Logger2.log(level5, message, null, stack5);
                    }
                    flags = 229376;
                } catch (Exception e13) {
                    Logger2 logger7 = Logger2.INSTANCE;
                    logger7.setTag("u56");
                    // Logged under the same tag, with the message left to a LogMessageFactory
                    // built from the client and the exception.
                    logger7.logLazy(new LogMessageFactory(client1, e13, (byte) 6));
                }
                sink4.accept(flags);
                return;
            }
            case 16: {
                WyzeCamera owner5 = (WyzeCamera) this.receiver;
                ControlCommand arg7 = (ControlCommand) this.argument;
                try {
                    ControllerView controllerView = owner5.camera;
                    if (controllerView != null) {
                        controllerView.setState(arg7);
                    }
                } catch (Exception e14) {
                    e14.printStackTrace();
                }
                return;
            }
            case 18: {
                XiaomiCamera owner6 = (XiaomiCamera) this.receiver;
                ControlCommand arg8 = (ControlCommand) this.argument;
                owner6.getClass();
                TaggedHolder2 tags = owner6.timer;
                // Without the holder nothing is sent and nothing is logged.
                if (tags != null) {
                    int[] operations;
                    // Ordinals 1 to 4 send one operation each. Ordinals 5 to 8 send two: 3 or 4
                    // first, then 1 or 2. Ordinal 0 and any ordinal above 8 return without
                    // sending.
                    switch (arg8.ordinal()) {
                        case 1:
                            operations = new int[]{3};
                            break;
                        case 2:
                            operations = new int[]{4};
                            break;
                        case 3:
                            operations = new int[]{1};
                            break;
                        case 4:
                            operations = new int[]{2};
                            break;
                        case 5:
                            operations = new int[]{3, 1};
                            break;
                        case 6:
                            operations = new int[]{3, 2};
                            break;
                        case 7:
                            operations = new int[]{4, 1};
                            break;
                        case 8:
                            operations = new int[]{4, 2};
                            break;
                        default:
                            return;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        int length = operations.length;
                        // Each operation becomes its own message: a header from
                        // buildStartCode(274), then the UTF-8 JSON body, encrypted with the bytes
                        // held in tags.secondary and sent as command 4097 through tags.primary.
                        // For ordinal 5 that is two sends, first operation 3 and then operation 1.
                        for (int index = 0; index < length; index++) {
                            int operation = operations[index];
                            kotlin.text.Regex pattern = XiaomiCamera.EXTINF_PATTERN;
                            byte[] header = AppUtils2.buildStartCode(274);
                            byte[] body = ("{\"operation\":" + operation + "}").getBytes(kotlin.text.Charsets.UTF_8);
                            byte[] payload = ArrayUtils.concat(header, body);
                            Cs2Reader sender = (Cs2Reader) tags.primary;
                            SecureRandom random = MissCrypto.RANDOM;
                            sender.sendCommand(4097, MissCrypto.encrypt(payload, (byte[]) tags.secondary));
                        }
                    } catch (IOException e15) {
                        // An IOException ends the loop, so the remaining operations are not sent.
                        // The failure is logged once, with the command and the uid.
                        Logger2 logger8 = Logger2.INSTANCE;
                        logger8.setTag("r86");
                        LogLevel level8 = LogLevel.WARN;
                        Throwable stack8 = new Throwable();
                        if (logger8.isLoggable(level8)) {
                            String uid = owner6.settings.serverUrl;
                            String message = e15.getMessage();
                            logger8.log(level8, "[Xiaomi] [uid " + uid + "] PTZ move " + arg8 + " failed: " + message, null, stack8);
                        }
                    }
                }
                return;
            }
            case 23: {
                YiCloudSession owner11 = (YiCloudSession) this.receiver;
                ControlCommand arg13 = (ControlCommand) this.argument;
                try {
                    // The command is forwarded unchanged; failures are only printed.
                    owner11.setState(arg13);
                } catch (Exception e21) {
                    e21.printStackTrace();
                }
                return;
            }
            case 24: {
                ZmodoCloudProvider owner12 = (ZmodoCloudProvider) this.receiver;
                ControlCommand arg14 = (ControlCommand) this.argument;
                // camera() runs outside the try. A send failure is logged with the uid, and the
                // camera is released if idle either way.
                ZmodoCloudCamera delegate2 = owner12.camera();
                try {
                    delegate2.sendPtzCommand(arg14);
                } catch (Exception e22) {
                    Logger2 logger10 = Logger2.INSTANCE;
                    logger10.getClass();
                    LogLevel level10 = LogLevel.ERROR;
                    Throwable stack10 = new Throwable();
                    if (logger10.isLoggable(level10)) {
                        String uid = owner12.getCameraSettings().serverUrl;
                        String message = e22.getMessage();
                        logger10.log(level10, "[Zmodo] [uid " + uid + "] Pan/tilt " + arg14 + " failed: " + message, null, stack10);
                    }
                } finally {
                    owner12.releaseCameraIfIdle();
                }
                return;
            }
            case 25: {
                ZmodoCloudProvider owner13 = (ZmodoCloudProvider) this.receiver;
                FlagsSink arg15 = (FlagsSink) this.argument;
                // Follows case 24: camera() runs before the try, the capability result goes to the
                // sink, and the camera is released if idle. Exceptions are not caught here, so
                // they propagate after the release and the sink is not called.
                ZmodoCloudCamera delegate3 = owner13.camera();
                try {
                    arg15.accept(delegate3.checkPtzCapability());
                } finally {
                    owner13.releaseCameraIfIdle();
                }
                return;
            }
            default:
                // Any type without a case fails at once, with the type value in the message.
                throw new IllegalStateException("kind " + this.type);
        }
    }
}
