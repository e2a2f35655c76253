/*
 * Sends camera control calls to one of several camera back ends. It switches on a fixed kind byte
 * and casts one stored target to the source type that case expects. Each override does one of
 * three things: it changes Camera2 capture requests on a local session, it queues work on the
 * target's executor, or it passes a label and a pair of task objects to the target's runAsync.
 * Kinds without a case defer to the inherited DefaultSettings behaviour. Numeric arguments are
 * positional: preset numbers are 1-based indexes into a list the target holds, and custom-command
 * indexes follow the order of the list getCustomCommands returns for the same kind. Capability
 * flags reach the caller through a FlagsSink, sometimes synchronously and sometimes from a worker
 * thread.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Routes each control call to one camera object according to kind. The target must be the subclass
 * that kind casts to: 1 BufferedPlugin, 2 AgentDvrEvents, 3
 * LazyDelegatingSource, 4 ArloCamera, 5 EufyCloudSource, 6 FrigateEventSource, 7
 * ReolinkCloudCamera, 8 ScryptedEventsSource, 9 TapoCareVendor, 10 QueuedCameraSource. A
 * mismatched pair fails with ClassCastException on the first call that reaches that case. Kinds
 * without a case fall back to DefaultSettings (kinds 0 and 10, for camera classes in no source: CameraCommandSet.2.java).
 */
public final class CameraCommandSet extends DefaultSettings {
    /**
     * Chooses the switch case in every override. Being final, it binds this command set to one
     * dispatch path for its whole lifetime.
     */
    public final byte kind;
    /**
     * Stored as the common base type and cast again inside each case. Nothing is checked at
     * construction, so a wrong target type only shows up when a call reaches a casting case.
     */
    public final BaseMediaSource target;

    public CameraCommandSet(BaseMediaSource target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean setRelayState(int i) {
        // The only branch is default, so relay control always goes to the superclass, whatever the
        // kind.
        switch (kind) {
            default:
                return super.setRelayState(i);
        }
    }

    @Override
    public boolean setPreset(int i) {
        switch (kind) {
            // Kind 1 queues a DispatchTask4 carrying this command set, the preset number and tag
            // 1, then returns false at once. The return value therefore says nothing about what
            // the queued task does.
            case 1:
                BufferedPlugin bufferedPlugin = (BufferedPlugin) target;
                // ensureExecutor runs first because the next line reads the executor field
                // directly and submits to it.
                BufferedPlugin.ensureExecutor(bufferedPlugin);
                bufferedPlugin.executor.submit(new DispatchTask4(this, i, (byte) 1));
                return false;
            case 7:
                ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) target;
                // The label built here is runAsync's first argument. The two CameraCommandTask2
                // objects passed with it carry the same preset number and differ only in their
                // tags, 7 and 8.
                String concat = MessageBuilder2.withNumber(i, "Set preset ");
                reolinkCloudCamera.runAsync(concat, new CameraCommandTask2((byte) 7, i), new CameraCommandTask2((byte) 8, i));
                // Reports true as soon as the work is handed to runAsync, before the camera has
                // answered.
                return true;
            default:
                return super.setPreset(i);
        }
    }

    @Override
    public boolean runCustomCommand(int i) {
        BaseMediaSource camera = target;
        boolean handled = false;
        // For every kind with a case, index i is the position of the command in the list
        // getCustomCommands returns for that kind. For example, kind 7 index 2 is "Light Off".
        switch (kind) {
            case 3:
                LazyDelegatingSource lazyDelegatingSource = (LazyDelegatingSource) camera;
                CameraSession session = lazyDelegatingSource.delegate;
                // With no delegate session the method returns false without touching any camera
                // settings.
                if (session != null) {
                    // 0/1: AE lock, 2/3: optical stabilization, 4/5: digital stabilization (on/off)
                    switch (i) {
                        // Index 0 sets CONTROL_AE_LOCK to true and index 1 sets it to false,
                        // matching the "AE Lock On" and "AE Lock Off" entries.
                        case 0:
                        case 1: {
                            LoggerHost loggerHost = session.host;
                            // A missing host gives false. A missing capture helper or preview
                            // builder further down still ends in true, with nothing changed.
                            if (loggerHost == null) {
                                return false;
                            }
                            CameraController2 captureHelper = loggerHost.captureHelper;
                            if (captureHelper != null) {
                                CaptureRequest.Builder builder = captureHelper.previewBuilder;
                                if (builder != null) {
                                    CaptureRequest.Key<Boolean> key = CaptureRequest.CONTROL_AE_LOCK;
                                    // The value is written into the shared preview builder before
                                    // build(), so the request sent to updateRepeatingRequest
                                    // already carries it. storeSetting then receives the same
                                    // builder and key.
                                    builder.set(key, i == 0);
                                    CaptureRequest request = builder.build();
                                    captureHelper.storeSetting(builder, key);
                                    captureHelper.updateRepeatingRequest(request);
                                }
                            }
                            // Marks the command handled even when the helper or builder was null
                            // and no request was sent.
                            handled = true;
                            break;
                        }
                        case 2:
                        case 3: {
                            LoggerHost loggerHost = session.host;
                            if (loggerHost == null) {
                                return false;
                            }
                            CameraController2 captureHelper = loggerHost.captureHelper;
                            if (captureHelper != null) {
                                CaptureRequest.Builder builder = captureHelper.previewBuilder;
                                if (builder != null) {
                                    CaptureRequest.Key<Integer> key = CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE;
                                    // Index 2 writes mode 1 and index 3 writes mode 0 to
                                    // LENS_OPTICAL_STABILIZATION_MODE.
                                    builder.set(key, i == 2 ? 1 : 0);
                                    CaptureRequest request = builder.build();
                                    captureHelper.storeSetting(builder, key);
                                    captureHelper.updateRepeatingRequest(request);
                                }
                            }
                            handled = true;
                            break;
                        }
                        case 4:
                        case 5: {
                            LoggerHost loggerHost = session.host;
                            if (loggerHost == null) {
                                return false;
                            }
                            CameraController2 captureHelper = loggerHost.captureHelper;
                            if (captureHelper != null) {
                                CaptureRequest.Builder builder = captureHelper.previewBuilder;
                                if (builder != null) {
                                    CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE;
                                    // Index 4 writes mode 1 and index 5 writes mode 0 to
                                    // CONTROL_VIDEO_STABILIZATION_MODE.
                                    builder.set(key, i == 4 ? 1 : 0);
                                    CaptureRequest request = builder.build();
                                    captureHelper.storeSetting(builder, key);
                                    captureHelper.updateRepeatingRequest(request);
                                }
                            }
                            handled = true;
                            break;
                        }
                        default:
                            // Any index outside 0 to 5 is refused with false.
                            return false;
                    }
                }
                return handled;
            case 4:
                // The ArloCloudProvider itself, not this command set, is handed to the task
                // together with the index and tag 2. If the executor rejects the task, the method
                // reports false.
                try {
                    ArloCloudProvider arloCamera = (ArloCloudProvider) camera;
                    arloCamera.executor.execute(new DispatchTask4(arloCamera, i, (byte) 2));
                    return true;
                } catch (RejectedExecutionException unused) {
                    return false;
                }
            case 5:
                EufyCloudSource eufyCloudSource = (EufyCloudSource) camera;
                EufyCameraSource eufyCameraSource = eufyCloudSource.eufyClient;
                // With no client the case breaks out of the switch and reaches the final return
                // false.
                if (eufyCameraSource != null) {
                    // Only index 0 does any work: it calls enableP2pStream. Any other index
                    // returns true with no action.
                    if (i == 0) {
                        try {
                            eufyCameraSource.enableP2pStream();
                        } catch (Exception e) {
                            Logger2 logger2 = Logger2.INSTANCE;
                            LogLevel logLevel2 = LogLevel.ERROR;
                            if (logger2.isLoggable(logLevel2)) {
                                String msg = Strings.concatWithInt(i, "[Eufy] [uid ", eufyCloudSource.getCameraSettings().serverUrl, "] Custom command ", " failed");
                                Logger2.INSTANCE.log(logLevel2, msg, e, e);
                            }
                            return false;
                        }
                    }
                    return true;
                }
                break;
            case 7:
                ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) camera;
                // Index 0 reboots, index 1 turns the light on and index 2 turns it off. Any other
                // index returns false before anything is queued.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            return false;
                        }
                        reolinkCloudCamera.runAsync("Light off", new ActionDispatcher2((byte) 13), new ActionDispatcher2((byte) 14));
                    } else {
                        reolinkCloudCamera.runAsync("Light on", new ActionDispatcher2((byte) 16), new ActionDispatcher2((byte) 12));
                    }
                } else {
                    // The reboot pairs an ActionDispatcher2 (tag 15) with a CameraCommandTask2
                    // (tag 11) that carries the index, which is 0 here.
                    reolinkCloudCamera.runAsync("Reboot", new ActionDispatcher2((byte) 15), new CameraCommandTask2((byte) 11, i));
                }
                // Reached for indexes 0 to 2 once runAsync has been called.
                return true;
            case 9:
                TapoCareVendor tapoCareVendor = (TapoCareVendor) camera;
                // Index 0 is reboot, 1 is calibrate, 2 is privacy on and 3 is privacy off. The
                // result of submitTask is returned as it is, so a refused submission shows up as
                // false.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                return tapoCareVendor.submitTask("Privacy mode off", new ActionDispatcher2((byte) 28));
                            }
                            return false;
                        }
                        return tapoCareVendor.submitTask("Privacy mode on", new ActionDispatcher2((byte) 27));
                    }
                    return tapoCareVendor.submitTask("Calibrate", new ActionDispatcher2((byte) 26));
                }
                return tapoCareVendor.submitTask("Reboot", new ActionDispatcher2((byte) 25));
            default:
                return super.runCustomCommand(i);
        }
        // Reached only through the kind 5 break, when the Eufy client is null.
        return false;
    }

    @Override
    public boolean setIrMode(int i) {
        BaseMediaSource camera = target;
        // Used as a success flag: 0 means false and 1 means true.
        int result = 0;
        switch (kind) {
            case 3:
                LazyDelegatingSource lazyDelegatingSource = (LazyDelegatingSource) camera;
                CameraSession session = lazyDelegatingSource.delegate;
                if (session != null) {
                    if (i == 0) {
                        throw null;
                    }
                    LoggerHost loggerHost = session.host;
                    // Success is set once a host exists, even if the capture helper or preview
                    // builder was null and no flash request was sent.
                    if (loggerHost != null) {
                        CameraController2 captureHelper = loggerHost.captureHelper;
                        if (captureHelper != null) {
                            CaptureRequest.Builder builder = captureHelper.previewBuilder;
                            if (builder != null) {
                                CaptureRequest.Key<Integer> key = CaptureRequest.FLASH_MODE;
                                // mode 1 switches the torch on, every other mode turns the flash off
                                int flashMode = i == 1 ? 2 : 0;
                                builder.set(key, flashMode);
                                CaptureRequest request = builder.build();
                                captureHelper.storeSetting(builder, key);
                                captureHelper.updateRepeatingRequest(request);
                            }
                        }
                        result = 1;
                    }
                }
                return result != 0;
            case 5:
                if (i == 0) {
                    throw null;
                }
                EufyCloudSource eufyCloudSource = (EufyCloudSource) camera;
                EufyCameraSource eufyCameraSource = eufyCloudSource.eufyClient;
                if (eufyCameraSource != null) {
                    // The mode goes straight to setStreamType. On an exception the failure is
                    // logged with the mode's name from ledModeName, result stays 0, and the call
                    // returns false.
                    try {
                        eufyCameraSource.setStreamType(i);
                        result = 1;
                    } catch (Exception e) {
                        Logger2 logger2 = Logger2.INSTANCE;
                        LogLevel logLevel2 = LogLevel.ERROR;
                        if (logger2.isLoggable(logLevel2)) {
                            StringBuilder s = MessageTypes.startBuilder("[Eufy] [uid ", eufyCloudSource.getCameraSettings().serverUrl, "] LED command ");
                            s.append(ProtocolUtils.ledModeName(i));
                            s.append(" failed");
                            Logger2.INSTANCE.log(logLevel2, s.toString(), e, e);
                        }
                    }
                }
                return result != 0;
            case 7:
                if (i == 0) {
                    throw null;
                }
                ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) camera;
                // The label is "IR LEDs " followed by the name ledModeName gives for the mode. The
                // two CameraCommandTask2 objects (tags 5 and 6) both carry the mode.
                String str = "IR LEDs " + ProtocolUtils.ledModeName(i);
                reolinkCloudCamera.runAsync(str, new CameraCommandTask2((byte) 5, i), new CameraCommandTask2((byte) 6, i));
                // Returns true once the work is queued, whatever the camera later does.
                return true;
            case 9:
                if (i == 0) {
                    throw null;
                }
                TapoCareVendor tapoCareVendor = (TapoCareVendor) camera;
                // Returns whatever submitTask reports, so success depends on the task being
                // accepted.
                return tapoCareVendor.submitTask("Night vision " + ProtocolUtils.ledModeName(i), new CameraCommandTask2((byte) 12, i));
            default:
                return super.setIrMode(i);
        }
    }

    /**
     * The tile's LED buttons: the light of kinds 3, 5, 7 and 9 is the one setIrMode sets (the first
     * commit's setLightMode), and these kinds report the LED capability bits (32768, 65536, 131072).
     */
    @Override
    public void setLedMode(int i) {
        // The boolean from setIrMode is dropped, so callers of setLedMode get no success signal.
        setIrMode(i);
    }

    @Override
    public boolean zoom(PtzZoomCommand ptzDirection) {
        // The try block exists so that any Throwable, including a checked JSONException from
        // JSONObject.put, is rethrown unchanged through sneakyThrow.
        try {
            BaseMediaSource camera = target;
            boolean handled = false;
            switch (kind) {
                case 1:
                    BufferedPlugin bufferedPlugin = (BufferedPlugin) camera;
                    BufferedPlugin.ensureExecutor(bufferedPlugin);
                    // Kind 1 hands this command set, the direction and tag 7 to the executor, then
                    // returns true without waiting for the task.
                    bufferedPlugin.executor.submit(new TaskDispatcher4(this, ptzDirection, (byte) 7));
                    return true;
                case 2:
                    AgentDvrEvents agentDvrEvents = (AgentDvrEvents) camera;
                    // Ordinal 0 maps to agent code 9, ordinal 1 to code 10 and ordinal 2 to code
                    // 11. Any other ordinal goes to noWhenBranchMatched, and handled stays false.
                    int ordinal = ptzDirection.ordinal();
                    if (ordinal == 0) {
                        handled = agentDvrEvents.movePtz(9);
                    } else if (ordinal == 1) {
                        handled = agentDvrEvents.movePtz(10);
                    } else if (ordinal != 2) {
                        ErrorReporter.noWhenBranchMatched();
                    } else {
                        handled = agentDvrEvents.movePtz(11);
                    }
                    return handled;
                case 6:
                    FrigateEventSource frigateEventSource = (FrigateEventSource) camera;
                    int frigateOrdinal = ptzDirection.ordinal();
                    // Ordinal 0 sends ZOOM_IN, ordinal 1 sends ZOOM_OUT and ordinal 2 sends STOP.
                    // The returned value is whatever enqueueMessage reports.
                    if (frigateOrdinal == 0) {
                        handled = frigateEventSource.enqueueMessage("ZOOM_IN");
                    } else if (frigateOrdinal == 1) {
                        handled = frigateEventSource.enqueueMessage("ZOOM_OUT");
                    } else if (frigateOrdinal != 2) {
                        ErrorReporter.noWhenBranchMatched();
                    } else {
                        handled = frigateEventSource.enqueueMessage("STOP");
                    }
                    return handled;
                case 7:
                    ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) camera;
                    // The label is "Zoom " plus the direction's toString. Both PtzZoomTask objects
                    // carry the direction, with tags 1 and 2.
                    reolinkCloudCamera.runAsync("Zoom " + ptzDirection, new PtzZoomTask(ptzDirection, (byte) 1), new PtzZoomTask(ptzDirection, (byte) 2));
                    return true;
                case 8:
                    ScryptedEventsSource scryptedEventsSource = (ScryptedEventsSource) camera;
                    int scryptedOrdinal = ptzDirection.ordinal();
                    // Zoom in sends +0.25 and zoom out sends -0.25 as the "zoom" value. Ordinal 2
                    // sends nothing and returns false.
                    if (scryptedOrdinal == 0) {
                        JSONObject zoomIn = new JSONObject().put("zoom", 0.25d);
                        handled = scryptedEventsSource.submitCommand("Zoom in", zoomIn);
                    } else if (scryptedOrdinal == 1) {
                        JSONObject zoomOut = new JSONObject().put("zoom", -0.25d);
                        handled = scryptedEventsSource.submitCommand("Zoom out", zoomOut);
                    } else if (scryptedOrdinal != 2) {
                        ErrorReporter.noWhenBranchMatched();
                    }
                    return handled;
                default:
                    return super.zoom(ptzDirection);
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns. Writing throw in front of it tells the compiler this path
            // ends here, so no return statement is needed after the catch.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final boolean sendControl(ControlCommand controlCommand) {
        try {
            // Kept for the comparisons in cases 4 and 9, where a home command is refused.
            ControlCommand home = ControlCommand.MOVE_HOME;
            boolean handled = false;
            BaseMediaSource camera = target;

            switch (kind) {
                case 1:
                    BufferedPlugin bufferedPlugin = (BufferedPlugin) camera;
                    BufferedPlugin.ensureExecutor(bufferedPlugin);
                    // Kind 1 passes this command set, the command and tag 6 to the executor, then
                    // returns true.
                    bufferedPlugin.executor.submit(new TaskDispatcher4(this, controlCommand, (byte) 6));
                    return true;
                case 2:
                    AgentDvrEvents agentDvrEvents = (AgentDvrEvents) camera;
                    // The agent codes are not in ordinal order; for example, ordinal 1 maps to 3
                    // and ordinal 3 maps to 1. Ordinal 9 uses 11, the same code zoom sends to
                    // stop.
                    switch (controlCommand.ordinal()) {
                        case 0:
                            handled = agentDvrEvents.movePtz(0);
                            break;
                        case 1:
                            handled = agentDvrEvents.movePtz(3);
                            break;
                        case 2:
                            handled = agentDvrEvents.movePtz(7);
                            break;
                        case 3:
                            handled = agentDvrEvents.movePtz(1);
                            break;
                        case 4:
                            handled = agentDvrEvents.movePtz(5);
                            break;
                        case 5:
                            handled = agentDvrEvents.movePtz(2);
                            break;
                        case 6:
                            handled = agentDvrEvents.movePtz(4);
                            break;
                        case 7:
                            handled = agentDvrEvents.movePtz(8);
                            break;
                        case 8:
                            handled = agentDvrEvents.movePtz(6);
                            break;
                        case 9:
                            handled = agentDvrEvents.movePtz(11);
                            break;
                        default:
                            ErrorReporter.noWhenBranchMatched();
                            break;
                    }
                    return handled;
                case 4:
                    // MOVE_HOME is never queued for Arlo and returns false. A rejected submission
                    // also ends in false, because the empty catch falls through to the return
                    // below.
                    if (controlCommand != home) {
                        try {
                            ArloCloudProvider arloCamera = (ArloCloudProvider) camera;
                            arloCamera.executor.execute(new TaskDispatcher4(arloCamera, controlCommand, (byte) 24));
                            return true;
                        } catch (RejectedExecutionException unused) {
                        }
                    }
                    return false;
                case 6:
                    FrigateEventSource frigateEventSource = (FrigateEventSource) camera;
                    // Only ordinals 1 to 4 and 9 produce a message. Ordinals 0 and 5 to 8 leave
                    // handled false, so home and diagonal moves are reported as not done.
                    int ordinal = controlCommand.ordinal();
                    if (ordinal == 1) {
                        handled = frigateEventSource.enqueueMessage("MOVE_UP");
                    } else if (ordinal == 2) {
                        handled = frigateEventSource.enqueueMessage("MOVE_DOWN");
                    } else if (ordinal == 3) {
                        handled = frigateEventSource.enqueueMessage("MOVE_LEFT");
                    } else if (ordinal == 4) {
                        handled = frigateEventSource.enqueueMessage("MOVE_RIGHT");
                    } else if (ordinal == 9) {
                        handled = frigateEventSource.enqueueMessage("STOP");
                    }
                    return handled;
                case 7:
                    ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) camera;
                    // The label is "Move " plus the command's toString. The call always returns
                    // true after queuing.
                    reolinkCloudCamera.runAsync("Move " + controlCommand, new PtzCommand(controlCommand, (byte) 2), new PtzCommand(controlCommand, (byte) 3));
                    return true;
                case 8:
                    ScryptedEventsSource scryptedEventsSource = (ScryptedEventsSource) camera;
                    // Pan steps are ±0.125 and tilt steps are ±0.03125, and diagonals combine
                    // both. For example, ordinal 6 ("Move up right") sends pan 0.125 and tilt
                    // 0.03125. Ordinal 9 sends nothing and returns false.
                    switch (controlCommand.ordinal()) {
                        case 0:
                            // Home is the only movement sent through submitCommand with a raw JSON
                            // body instead of sendPtzMove.
                            JSONObject put = new JSONObject().put("movement", "Home");
                            handled = scryptedEventsSource.submitCommand("Home", put);
                            break;
                        case 1:
                            handled = scryptedEventsSource.sendPtzMove("Tilt up", 0.0d, 0.03125d);
                            break;
                        case 2:
                            handled = scryptedEventsSource.sendPtzMove("Tilt down", 0.0d, -0.03125d);
                            break;
                        case 3:
                            handled = scryptedEventsSource.sendPtzMove("Pan left", -0.125d, 0.0d);
                            break;
                        case 4:
                            handled = scryptedEventsSource.sendPtzMove("Pan right", 0.125d, 0.0d);
                            break;
                        case 5:
                            handled = scryptedEventsSource.sendPtzMove("Move up left", -0.125d, 0.03125d);
                            break;
                        case 6:
                            handled = scryptedEventsSource.sendPtzMove("Move up right", 0.125d, 0.03125d);
                            break;
                        case 7:
                            handled = scryptedEventsSource.sendPtzMove("Move down left", -0.125d, -0.03125d);
                            break;
                        case 8:
                            handled = scryptedEventsSource.sendPtzMove("Move down right", 0.125d, -0.03125d);
                            break;
                        case 9:
                            break;
                        default:
                            ErrorReporter.noWhenBranchMatched();
                            break;
                    }
                    return handled;
                case 9:
                    // Home and stop are refused with false before the target is cast. Every other
                    // direction becomes one PtzCommand with tag 5.
                    if (controlCommand == home || controlCommand == ControlCommand.MOVE_STOP) {
                        return false;
                    }
                    TapoCareVendor tapoCareVendor = (TapoCareVendor) camera;
                    return tapoCareVendor.submitTask("Pan/tilt", new PtzCommand(controlCommand, (byte) 5));
                default:
                    return super.sendControl(controlCommand);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean gotoPreset(int i) {
        try {
            BaseMediaSource camera = target;
            boolean handled = false;
            switch (kind) {
                case 1:
                    BufferedPlugin bufferedPlugin = (BufferedPlugin) camera;
                    BufferedPlugin.ensureExecutor(bufferedPlugin);
                    // Like setPreset for this kind, the task is queued (tag 0) and false is
                    // returned at once.
                    bufferedPlugin.executor.submit(new DispatchTask4(this, i, (byte) 0));
                    return false;
                case 2:
                    // Preset numbers are 1-based: preset i reads list index i - 1. If no list is
                    // cached, the method returns false.
                    List list = ((AgentDvrEvents) camera).getCachedPresets();
                    if (list != null) {
                        // For example, i = 2 with cached presets ["1", "4"] gives str = "4". If no
                        // entry comes back, the method returns false.
                        String str = (String) CollectionUtils.getOrNull(i - 1, list);
                        if (str != null) {
                            // If parseOrNull gives null, the raw preset string is used as the id
                            // instead.
                            String presetId = IntParser2.parseOrNull(str);
                            if (presetId == null) {
                                presetId = str;
                            }
                            AgentDvrEvents agentDvrEvents = (AgentDvrEvents) camera;
                            String label = "preset ".concat(str);
                            // The oid parameter comes from the settings' quality field. For str
                            // "4" the URL ends in "&ot=2&preset=" followed by the id chosen above.
                            String url = "/command/ptzpreset?oid=" + ((AgentDvrEvents) camera).getCameraSettings().quality + "&ot=2&preset=" + presetId;
                            try {
                                // The CallbackTask gets the URL, a label such as "preset 4", and
                                // tag 4. A rejected execution falls through to return false.
                                agentDvrEvents.executor.execute(new CallbackTask(agentDvrEvents, url, label, (byte) 4));
                                return true;
                            } catch (RejectedExecutionException unused) {
                            }
                        }
                    }
                    return false;
                case 6:
                    // The pendingEvents list is read as preset names. For example, i = 1 with
                    // ["porch"] sends "preset_porch".
                    List presets = ((FrigateEventSource) camera).pendingEvents;
                    if (presets != null) {
                        String preset = (String) CollectionUtils.getOrNull(i - 1, presets);
                        if (preset != null) {
                            handled = ((FrigateEventSource) camera).enqueueMessage("preset_".concat(preset));
                        }
                    }
                    return handled;
                case 7:
                    ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) camera;
                    String concat = MessageBuilder2.withNumber(i, "Go to preset ");
                    reolinkCloudCamera.runAsync(concat, new CameraCommandTask2((byte) 9, i), new CameraCommandTask2((byte) 10, i));
                    return true;
                case 8:
                    ScryptedEventsSource scryptedEventsSource = (ScryptedEventsSource) camera;
                    JSONObject ptzCapabilities = scryptedEventsSource.getPtzCapabilities();
                    if (ptzCapabilities != null) {
                        JSONObject presetMap = ptzCapabilities.optJSONObject("presets");
                        if (presetMap != null) {
                            Iterator<String> keys = presetMap.keys();
                            // The preset keys are collected in the order the JSON object's key
                            // iterator yields them, and entry i - 1 is chosen. A missing
                            // capabilities object, a missing "presets" object or an out-of-range
                            // number each end in false.
                            String presetKey = (String) CollectionUtils.getOrNull(i - 1, kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(keys)));
                            if (presetKey != null) {
                                // The key is what goes into the command. The value stored under
                                // that key only forms the label, and optString gives a string even
                                // when that value is not one.
                                String presetName = presetMap.optString(presetKey);
                                JSONObject command = new JSONObject().put("movement", "Preset").put("preset", presetKey);
                                return scryptedEventsSource.submitCommand(Strings.concat("Go to preset ", presetName), command);
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                case 9:
                    // The label carries the preset number. The CameraCommandTask2 (tag 13) carries
                    // the same number, and submitTask's result is returned.
                    return ((TapoCareVendor) camera).submitTask(MessageBuilder2.withNumber(i, "Go to preset "), new CameraCommandTask2((byte) 13, i));
                default:
                    return super.gotoPreset(i);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean setIris(IrisMode irisMode) {
        BaseMediaSource camera = target;
        switch (kind) {
            case 1:
                BufferedPlugin bufferedPlugin = (BufferedPlugin) camera;
                BufferedPlugin.ensureExecutor(bufferedPlugin);
                // Kind 1 passes this command set, the iris mode and tag 9 to the executor, and
                // returns true without waiting.
                bufferedPlugin.executor.submit(new TaskDispatcher4(this, irisMode, (byte) 9));
                return true;
            case 7:
                ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) camera;
                String str = "Iris " + irisMode;
                // The label is "Iris " plus the mode's toString. Both IrisCommandHandler objects
                // carry the mode, with tags 1 and 2.
                reolinkCloudCamera.runAsync(str, new IrisCommandHandler(irisMode, (byte) 1), new IrisCommandHandler(irisMode, (byte) 2));
                return true;
            default:
                return super.setIris(irisMode);
        }
    }

    @Override
    public boolean setFocus(FocusMode focusMode) {
        BaseMediaSource camera = target;
        boolean handled = false;
        switch (kind) {
            case 1:
                BufferedPlugin bufferedPlugin = (BufferedPlugin) camera;
                BufferedPlugin.ensureExecutor(bufferedPlugin);
                // Kind 1 passes this command set, the focus mode and tag 8 to the executor, and
                // returns true.
                bufferedPlugin.executor.submit(new TaskDispatcher4(this, focusMode, (byte) 8));
                return true;
            case 3:
                LazyDelegatingSource lazyDelegatingSource = (LazyDelegatingSource) camera;
                if (lazyDelegatingSource.delegate != null) {
                    // Ordinal 0 maps to FOCUS_OFF, 1 to FOCUS_MACRO and 2 to FOCUS_AUTO. Any other
                    // ordinal, or a null delegate, returns false.
                    int ordinal = focusMode.ordinal();
                    if (ordinal == 0) {
                        handled = lazyDelegatingSource.delegate.setFocus(FocusSetting.FOCUS_OFF);
                    } else if (ordinal == 1) {
                        handled = lazyDelegatingSource.delegate.setFocus(FocusSetting.FOCUS_MACRO);
                    } else if (ordinal == 2) {
                        handled = lazyDelegatingSource.delegate.setFocus(FocusSetting.FOCUS_AUTO);
                    }
                }
                return handled;
            case 6:
                FrigateEventSource frigateEventSource = (FrigateEventSource) camera;
                int frigateOrdinal = focusMode.ordinal();
                // Here ordinal 0 sends FOCUS_OUT, 1 sends FOCUS_IN and 3 sends STOP. Ordinal 2
                // sends nothing and returns false.
                if (frigateOrdinal == 0) {
                    handled = frigateEventSource.enqueueMessage("FOCUS_OUT");
                } else if (frigateOrdinal == 1) {
                    handled = frigateEventSource.enqueueMessage("FOCUS_IN");
                } else if (frigateOrdinal == 3) {
                    handled = frigateEventSource.enqueueMessage("STOP");
                }
                return handled;
            case 7:
                ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) camera;
                // The label is "Focus " plus the mode's toString. Both FocusCommand objects carry
                // the mode, with tags 1 and 2, and the call always returns true.
                reolinkCloudCamera.runAsync("Focus " + focusMode, new FocusCommand(focusMode, (byte) 1), new FocusCommand(focusMode, (byte) 2));
                return true;
            default:
                return super.setFocus(focusMode);
        }
    }

    @Override
    public List getCustomCommands() {
        // A new list is built on every call. The position of each entry is the index
        // runCustomCommand later receives for the same kind.
        switch (kind) {
            case 3:
                ArrayList cameraCommands = new ArrayList();

                // Index 0 is AE lock on and index 1 is AE lock off. Indexes 2 to 5 are the
                // stabilization toggles, in the same order runCustomCommand handles them.
                cameraCommands.add(new CommandEntry("AE Lock On", false));

                cameraCommands.add(new CommandEntry("AE Lock Off", false));

                cameraCommands.add(new CommandEntry("Optical Stabilization On", false));
                cameraCommands.add(new CommandEntry("Optical Stabilization Off", false));
                cameraCommands.add(new CommandEntry("Digital Stabilization On", false));
                cameraCommands.add(new CommandEntry("Digital Stabilization Off", false));
                return cameraCommands;
            case 4:
                ArrayList arloCommands = new ArrayList();
                // add(0, ...) on an empty list just appends, so "Reboot" is index 0, the only
                // command for this kind.
                arloCommands.add(0, new CommandEntry("Reboot", true));
                return arloCommands;
            case 5:
                ArrayList eufyCommands = new ArrayList();
                eufyCommands.add(0, new CommandEntry("Reboot", true));
                return eufyCommands;
            case 7:
                // For kind 7, index 0 is reboot, 1 is light on and 2 is light off, matching the
                // three runAsync branches in runCustomCommand.
                return ArrayUtils.listOf(new CommandEntry[]{new CommandEntry("Reboot", true), new CommandEntry("Light On", false), new CommandEntry("Light Off", false)});
            case 9:
                ArrayList tapoCommands = new ArrayList();
                tapoCommands.add(0, new CommandEntry("Reboot", true));
                // For kind 9, indexes 0 to 3 match the reboot, calibrate, privacy-on and
                // privacy-off branches in runCustomCommand.
                tapoCommands.add(1, new CommandEntry("Calibrate pan/tilt", true));
                tapoCommands.add(2, new CommandEntry("Privacy Mode On", false));
                tapoCommands.add(3, new CommandEntry("Privacy Mode Off", false));
                return tapoCommands;
            default:
                return super.getCustomCommands();
        }
    }

    @Override
    public void queryCapabilities(final FlagsSink flagsSink) {
        BaseMediaSource camera = target;
        switch (kind) {
            case 1:
                // Reported synchronously, without touching the target.
                flagsSink.accept(2046);
                return;
            case 2:
                try {
                    AgentDvrEvents agentDvrEvents = (AgentDvrEvents) camera;
                    // The task gets the sink and tag 22 and reports from the executor thread. A
                    // rejection instead gives 0 on the caller's thread.
                    agentDvrEvents.executor.execute(new TaskDispatcher4(agentDvrEvents, flagsSink, (byte) 22));
                } catch (RejectedExecutionException e) {
                    flagsSink.accept(0);
                }

                return;
            case 3:
                flagsSink.accept(99072);
                return;
            case 4:
                try {
                    ArloCloudProvider arloCamera = (ArloCloudProvider) camera;
                    arloCamera.executor.execute(new TaskDispatcher4(arloCamera, flagsSink, (byte) 23));
                } catch (RejectedExecutionException e) {
                    flagsSink.accept(0);
                }

                return;
            case 5:
                HashMap hashMap = EufyCameraSource.deviceCache;
                EufyCloudSource eufyCloudSource = (EufyCloudSource) camera;
                String uid = eufyCloudSource.getCameraSettings().serverUrl;
                // The starting value is kept when the settings' serverUrl is null or begins with
                // none of the supported model codes. A case-sensitive prefix match on any code
                // replaces it with 196608.
                int flags = 229376;
                if (uid != null) {
                    for (String modelCode : EufyCameraSource.supportedModelCodes) {
                        // The loop does not stop at the first match. Extra matches write the same
                        // value, so the result is the same.
                        if (kotlin.text.StringsKt.startsWith(uid, modelCode, false)) {
                            flags = 196608;
                        }
                    }
                }
                flagsSink.accept(flags);
                return;
            case 6:
                try {
                    FrigateEventSource frigateEventSource = (FrigateEventSource) camera;
                    frigateEventSource.executor.execute(new TaskDispatcher4(frigateEventSource, flagsSink, (byte) 28));
                } catch (RejectedExecutionException e) {
                    flagsSink.accept(0);
                }

                return;
            case 7:
                ReolinkCloudCamera reolinkCloudCamera = (ReolinkCloudCamera) camera;
                // When cloud access is enabled, a fixed value is reported at once. Otherwise the
                // flags are worked out on the executor obtained from lazyExecutor.
                if (reolinkCloudCamera.isCloudEnabled()) {
                    flagsSink.accept(236414);
                    return;
                }
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) reolinkCloudCamera.lazyExecutor.getValue();
                // Unlike the other executor cases, this submission has no
                // RejectedExecutionException handler, so a rejection leaves this method as an
                // exception instead of reporting 0.
                threadPoolExecutor.submit(new CallbackRunnable(flagsSink, reolinkCloudCamera, (byte) 10));
                return;
            case 8:
                try {
                    ScryptedEventsSource scryptedEventsSource = (ScryptedEventsSource) camera;
                    // The CallbackRunnable gets the Scrypted source, the sink and tag 13, and runs
                    // on commandExecutor, not a general executor.
                    scryptedEventsSource.commandExecutor.execute(new CallbackRunnable(scryptedEventsSource, flagsSink, (byte) 13));
                } catch (RejectedExecutionException e) {
                    flagsSink.accept(0);
                }

                return;
            case 9:
                try {
                    TapoCareVendor tapoCareVendor = (TapoCareVendor) camera;
                    tapoCareVendor.executor.execute(new CallbackRunnable(flagsSink, tapoCareVendor, (byte) 15));
                } catch (RejectedExecutionException e) {
                    flagsSink.accept(0);
                }

                return;
            default:
                // Kinds without a case, and kinds whose case is absent here, report this fixed
                // value synchronously.
                flagsSink.accept(11766);
                return;
        }
    }

    // Lets checked exceptions (such as JSONException) pass through without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged and
        // the method never returns normally. Its RuntimeException return type only lets callers
        // write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
