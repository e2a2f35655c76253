/*
 * Routes generic camera-control requests (custom commands, pan/tilt, zoom, IR mode, imaging
 * settings, capability queries) to one of several camera backends, chosen by the mode byte fixed
 * at construction. Backend constructors store the backend in target and, except for mode 0, a
 * single-worker executor, so commands are queued as tasks and the call returns at once. Mode 0
 * instead submits onto the PlaybackRenderer's own executor. The byte-only constructor sets neither
 * field; modes 2 and 5 null-check the target and build their executor on first use. Requests a
 * mode does not handle fall through to DefaultSettings.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CameraControlHandler extends DefaultSettings {
    // Selects which camera backend the target and executor belong to.
    public final byte mode;
    /**
     * Backend for the current mode: PlaybackRenderer (0), CameraHandle (1), RingCloudSource (3),
     * XiaomiCloudCamera (4) or ZmodoCloudProvider (6). Modes 2 and 5 cast it to NeosCamera and
     * YiCloudSession. Methods cast it to their mode's type, so a target of the wrong type throws
     * ClassCastException.
     */
    public Object target;
    /**
     * Usually a ThreadPoolExecutor, but openSession stores the ONVIF PtzInfo (CameraUtils.openCameraSession) here instead.
     */
    public Object executor;

    /**
     * Leaves target and executor null for the caller to fill in; only modes that null-check the
     * target or create the executor lazily can run without them.
     */
    public CameraControlHandler(byte mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 creates no executor here; its requests go to the renderer's executor, and openSession
     * may later put a PtzInfo in the executor field.
     */
    public CameraControlHandler(PlaybackRenderer renderer) {
        this.mode = 0;
        this.target = renderer;
    }

    public CameraControlHandler(RingCloudSource source) {
        this.mode = 3;
        this.target = source;
        // Max pool size 1, a queue of 4 and DiscardPolicy: with one task running and four waiting,
        // a fifth submission is silently dropped. Core size 0 lets the worker thread end after 10
        // seconds idle, and the next task starts a new one.
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(4);
        ThreadPoolExecutor.DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
        TimeUnit unit = TimeUnit.SECONDS;
        this.executor = new ThreadPoolExecutor(0, 1, 10L, unit, workQueue, policy);
    }

    public CameraControlHandler(XiaomiCloudCamera camera) {
        this.mode = 4;
        this.target = camera;
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(4);
        ThreadPoolExecutor.DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
        TimeUnit unit = TimeUnit.SECONDS;
        // Core size 1 here, so once the worker thread starts it stays alive instead of timing out
        // after 10 seconds.
        this.executor = new ThreadPoolExecutor(1, 1, 10L, unit, workQueue, policy);
    }

    public CameraControlHandler(ZmodoCloudProvider provider) {
        this.mode = 6;
        this.target = provider;
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(4);
        ThreadPoolExecutor.DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
        TimeUnit unit = TimeUnit.SECONDS;
        this.executor = new ThreadPoolExecutor(0, 1, 10L, unit, workQueue, policy);
    }

    public CameraControlHandler(CameraHandle provider) {
        this.mode = 1;
        this.target = provider;
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(4);
        ThreadPoolExecutor.DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
        TimeUnit unit = TimeUnit.SECONDS;
        this.executor = new ThreadPoolExecutor(0, 1, 10L, unit, workQueue, policy);
    }

    private final void discardMessage(FlagsSink sink) {
    }

    /**
     * index is a position in the list that getCustomCommands returns for the same mode. For
     * example, mode 3 index 1 is "Color Night Vision On" and queues ActionDispatcher2 20. A true
     * result means a task was handed to an executor, not that the camera ran it. Indexes that
     * match no command return false.
     */
    @Override
    public final boolean runCustomCommand(int index) {
        switch (this.mode) {
            case 0: {
                PlaybackRenderer renderer = (PlaybackRenderer) this.target;
                PlaybackRenderer.ensureExecutor(renderer);
                renderer.executor.submit(new IndexedCommandTask(this, index, (byte) 0));
                return true;
            }
            case 1:
                // Mode 1 lists only Reboot, so index 0 is the only one accepted.
                if (index == 0) {
                    ActionDispatcher2 action = new ActionDispatcher2((byte) 10);
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                    CameraHandle provider = (CameraHandle) this.target;
                    threadPoolExecutor.execute(new CallbackTask(provider, action, "Reboot", (byte) 7));
                    return true;
                }

                return false;
            case 2:
                // Mode 2 passes any index on to CameraCommandTask and requires only that a target
                // is set.
                if ((NeosCamera) this.target != null) {
                    ensureExecutor();
                    ((ThreadPoolExecutor) this.executor).submit(new CameraCommandTask(this, index, (byte) 0));
                    return true;
                }

                return false;
            case 3:
                switch (index) {
                    default:
                        return false;
                    case 2:
                        submitCommand("Color night vision off", new ActionDispatcher2((byte) 21));
                        return true;
                    case 1:
                        submitCommand("Color night vision on", new ActionDispatcher2((byte) 20));
                        return true;
                    case 0:
                        submitCommand("Reboot", new ActionDispatcher2((byte) 19));
                        return true;
                }
            case 4:
                if (index == 0) {
                    submitRequest("Reboot", new ByteKeyCodec((byte) 2));
                    return true;
                }

                return false;
            default:
                return super.runCustomCommand(index);
        }
    }

    /**
     * Only mode 0 supports zoom, submitting a TaskDispatcher4 to the renderer's executor; other
     * modes defer to DefaultSettings.
     */
    @Override
    public final boolean zoom(PtzZoomCommand command) {
        switch (this.mode) {
            case 0: {
                PlaybackRenderer renderer = (PlaybackRenderer) this.target;
                PlaybackRenderer.ensureExecutor(renderer);
                renderer.executor.submit(new TaskDispatcher4(this, command, (byte) 1));
                return true;
            }
            default:
                return super.zoom(command);
        }
    }

    /**
     * For modes 3 and 4, nightMode is 1-based: the switch uses nightMode - 1, and 0 throws
     * NullPointerException through throw null. Ring (mode 3) handles 2 (off) and 3 (auto) and
     * returns false for 1 or any other value. Xiaomi (mode 4) handles 1 to 3 and throws
     * NoWhenBranchMatchedException for any other nonzero value. Example: nightMode 3 becomes case
     * 2, which is "auto" in both.
     */
    @Override
    public final boolean setIrMode(int nightMode) {
        switch (this.mode) {
            case 0: {
                PlaybackRenderer renderer = (PlaybackRenderer) this.target;
                PlaybackRenderer.ensureExecutor(renderer);
                renderer.executor.submit(new IndexedCommandTask(this, nightMode, (byte) 1));
                return true;
            }
            case 2:
                if ((NeosCamera) this.target != null) {
                    ensureExecutor();
                    ((ThreadPoolExecutor) this.executor).submit(new CameraCommandTask(this, nightMode, (byte) 1));
                    return true;
                }

                return false;
            case 3: {
                if (nightMode == 0) {
                    throw null;
                }
                switch (nightMode - 1) {
                    case 2:
                        submitCommand("Infrared lights auto", new ActionDispatcher2((byte) 18));
                        return true;
                    case 1:
                        submitCommand("Infrared lights off", new ActionDispatcher2((byte) 17));
                        return true;
                    default:
                        return false;
                }
            }
            case 4: {
                if (nightMode == 0) {
                    throw null;
                }
                switch (nightMode - 1) {
                    case 2:
                        submitRequest("Night vision auto", new ByteKeyCodec((byte) 1));
                        return true;
                    case 1:
                        submitRequest("Night vision off", new ByteKeyCodec((byte) 0));
                        return true;
                    case 0:
                        // Unlike the off and auto branches, "on" is sent as a ModeCommand rather
                        // than a ByteKeyCodec.
                        submitRequest("Night vision on", new ModeCommand((byte) 1));
                        return true;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            }
            default:
                return super.setIrMode(nightMode);
        }
    }

    /**
     * Only mode 0 reports anything here. For each of brightness, contrast, saturation and
     * sharpness it posts a range of (1, 100, 1), then a current value of 50. Other modes leave the
     * holder untouched and do not call the superclass.
     */
    @Override
    public final void describeImagingRanges(TaggedHolder holder) {
        switch (this.mode) {
            case 0: {
                AnalyticsType[] settings = new AnalyticsType[]{AnalyticsType.BRIGHTNESS, AnalyticsType.CONTRAST, AnalyticsType.SATURATION, AnalyticsType.SHARPNESS};

                for (int index = 0; index < 4; ++index) {
                    AnalyticsType setting = settings[index];
                    holder.postRangeEvent(setting, 1, 100, 1);
                    holder.postEvent(setting, 50);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Modes 0, 2, 4 and 5 answer at once with a fixed mask. Modes 1 and 3, and the default branch,
     * ask the backend on the executor, so the sink is called later on that thread, or never if the
     * task is discarded.
     */
    @Override
    public final void queryCapabilities(FlagsSink sink) {
        // Capability bit masks reported per backend.
        int fullFlags = 229382;
        switch (this.mode) {
            case 0:
                sink.accept(229382);
                return;
            case 1: {
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                CameraHandle provider = (CameraHandle) this.target;
                threadPoolExecutor.execute(new TaskDispatcher4(provider, sink, (byte) 27));
                return;
            }
            case 2:
                sink.accept(229376);
                return;
            case 3: {
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                RingCloudSource source = (RingCloudSource) this.target;
                threadPoolExecutor.execute(new CallbackRunnable(source, sink, (byte) 12));
                return;
            }
            case 4:
                // 229382 is 229376 plus 6 (bits 1 and 2). Only XiaomiCameraSubtype2 targets get
                // the larger mask, and they are also the only Xiaomi targets sendControl will
                // move.
                sink.accept(!((XiaomiCloudCamera) this.target instanceof XiaomiCloudCamera.XiaomiCameraSubtype2) ? 229376 : fullFlags);
                return;
            case 5:
                sink.accept(6);
                return;
            // Reached by mode 6 and by any mode without its own case, and assumes a
            // ZmodoCloudProvider target.
            default: {
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                ZmodoCloudProvider provider = (ZmodoCloudProvider) this.target;
                threadPoolExecutor.execute(new CallbackRunnable(provider, sink, (byte) 25));
                return;
            }
        }
    }

    @Override
    public final boolean sendControl(ControlCommand command) {
        switch (this.mode) {
            case 0: {
                PlaybackRenderer renderer = (PlaybackRenderer) this.target;
                PlaybackRenderer.ensureExecutor(renderer);
                renderer.executor.submit(new TaskDispatcher4(this, command, (byte) 0));
                return true;
            }
            case 1:
                // In mode 1, MOVE_STOP returns true but sends nothing, and MOVE_HOME is refused.
                // Every other command is queued as a PtzCommand described as "Pan/tilt <command>".
                if (command != ControlCommand.MOVE_STOP) {
                    if (command == ControlCommand.MOVE_HOME) {
                        return false;
                    }
                    String description = "Pan/tilt " + command;
                    PtzCommand ptzCommand = new PtzCommand(command, (byte) 0);
                    ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                    CameraHandle provider = (CameraHandle) this.target;
                    threadPoolExecutor.execute(new CallbackTask(provider, ptzCommand, description, (byte) 7));
                }

                return true;
            case 3:
                // Mode 3 forwards every command, stop and home included.
                submitCommand("Pan/tilt " + command, new PtzCommand(command, (byte) 4));
                return true;
            case 4: {
                XiaomiCloudCamera cloudCamera = (XiaomiCloudCamera) this.target;
                // Only a XiaomiCameraSubtype2 whose delegate exists and is active or has alarms
                // gets the command. Otherwise nothing is queued and the result is false.
                if (cloudCamera instanceof XiaomiCloudCamera.XiaomiCameraSubtype2) {
                    XiaomiCamera localCamera = cloudCamera.getDelegate();
                    if (localCamera != null && (localCamera.isActive() || localCamera.hasAlarms())) {
                        ((ThreadPoolExecutor) this.executor).execute(new CallbackRunnable(localCamera, command, (byte) 18));
                        return true;
                    }
                }

                return false;
            }
            case 5: {
                YiCloudSession session = (YiCloudSession) this.target;
                if (session == null) {
                    return false;
                }
                // Mode 5 builds its executor on first use (core size 1, same queue and discard
                // rules), so it works with the byte-only constructor.
                ExecutorService service = (ThreadPoolExecutor) this.executor;
                if (service == null) {
                    ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(4);
                    ThreadPoolExecutor.DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
                    TimeUnit unit = TimeUnit.SECONDS;
                    service = new ThreadPoolExecutor(1, 1, 10L, unit, workQueue, policy);
                    this.executor = service;
                }

                service.submit(new CallbackRunnable(session, command, (byte) 23));
                return true;
            }
            case 6: {
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                ZmodoCloudProvider provider = (ZmodoCloudProvider) this.target;
                threadPoolExecutor.execute(new CallbackRunnable(provider, command, (byte) 24));
                return true;
            }
            default:
                return super.sendControl(command);
        }
    }

    /**
     * Creates the single-worker executor only when none exists, so later calls reuse it; mode 2
     * calls this before each submit.
     */
    public final void ensureExecutor() {
        if ((ThreadPoolExecutor) this.executor == null) {
            ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(4);
            ThreadPoolExecutor.DiscardPolicy policy = new ThreadPoolExecutor.DiscardPolicy();
            TimeUnit unit = TimeUnit.SECONDS;
            this.executor = new ThreadPoolExecutor(1, 1, 10L, unit, workQueue, policy);
        }
    }

    /**
     * Only mode 0 handles imaging settings, queuing a DeferredTask2 on the renderer's executor;
     * other modes defer to DefaultSettings.
     */
    @Override
    public final boolean setAnalytics(AnalyticsType setting, int value) {
        switch (this.mode) {
            case 0: {
                PlaybackRenderer renderer = (PlaybackRenderer) this.target;
                PlaybackRenderer.ensureExecutor(renderer);
                renderer.executor.submit(new DeferredTask2(this, setting, value));
                return true;
            }
            default:
                return super.setAnalytics(setting, value);
        }
    }

    /**
     * The order of each list defines the indexes runCustomCommand accepts. Mode 3's entries 0 to 2
     * map to reboot, colour night vision on and colour night vision off there.
     */
    @Override
    public final List getCustomCommands() {
        switch (this.mode) {
            case 0: {
                List<CommandEntry> items = new ArrayList<>();
                items.add(new CommandEntry("Reboot", true));
                return items;
            }
            case 1:
                return kotlin.collections.CollectionsKt.listOf(new CommandEntry("Reboot", true));
            case 2: {
                List<CommandEntry> items = new ArrayList<>();
                items.add(new CommandEntry("Reboot", true));
                return items;
            }
            case 3: {
                List<CommandEntry> items = new ArrayList<>();
                items.add(0, new CommandEntry("Reboot", true));
                items.add(1, new CommandEntry("Color Night Vision On", false));
                items.add(2, new CommandEntry("Color Night Vision Off", false));
                return items;
            }
            case 4: {
                List<CommandEntry> items = new ArrayList<>();
                items.add(0, new CommandEntry("Reboot", true));
                return items;
            }
            default:
                return super.getCustomCommands();
        }
    }

    /**
     * Valid only in mode 3: it casts target to RingCloudSource and queues a CallbackTask carrying
     * the description on this handler's executor.
     */
    public final void submitCommand(String description, Converter command) {
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
        RingCloudSource source = (RingCloudSource) this.target;
        threadPoolExecutor.execute(new CallbackTask(source, command, description, (byte) 10));
    }

    /**
     * Mode 0 reports 1; other modes never call the sink.
     */
    @Override
    public final void queryImagingCapabilities(FlagsSink sink) {
        switch (this.mode) {
            case 0:
                sink.accept(1);
                return;
            default:
                return;
        }
    }

    /**
     * Mode 4 counterpart of submitCommand; it casts target to XiaomiCloudCamera.
     */
    public final void submitRequest(String description, Converter command) {
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
        XiaomiCloudCamera camera = (XiaomiCloudCamera) this.target;
        threadPoolExecutor.execute(new CallbackTask(camera, command, description, (byte) 14));
    }

    /**
     * Mode 0 only: opens the camera session from the renderer's context and settings, and stores
     * the PtzInfo in executor the first time. An IOException is printed and leaves executor null,
     * so the next call tries again.
     */
    public final void openSession() {
        try {
            if ((PtzInfo) this.executor == null) {
                BaseMediaSource source = (PlaybackRenderer) this.target;
                this.executor = CameraUtils.openCameraSession(source.appContext, source.cameraSettings);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
