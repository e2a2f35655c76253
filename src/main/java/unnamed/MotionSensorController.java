/*
 * Adapts one attached camera device to the AlertSource interface. It offers a list of custom
 * commands that depends on the device's model, and it forwards command requests to tasks on a
 * private single-thread executor. Each getCustomCommands call stores the ids of the options it
 * returns in pendingOptions, in the same order, so a list position maps back to an option id.
 * Calls that need a device return false, or do nothing, while device is null; the remaining pan,
 * zoom and imaging calls shown here just return false.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MotionSensorController implements AlertSource {
    public final boolean secure;
    /**
     * Replaced as a whole by each getCustomCommands call; volatile, so a thread that reads it sees
     * the latest assignment.
     */
    public volatile List<Integer> pendingOptions;
    public WyzeCamera device;
    /**
     * Created lazily by getExecutor; read it through that method.
     */
    public ThreadPoolExecutor executor;

    public MotionSensorController(final boolean secure) {
        this.secure = secure;
        this.pendingOptions = CollectionUtils.newList(0);
    }

    @Override
    public List<CommandEntry> getCustomCommands() {
        final ArrayList<CommandEntry> options = new ArrayList<>();
        // The two lists are built in step: entry i of options pairs with id i of optionIds.
        final ArrayList<Integer> optionIds = new ArrayList<>();

        final WyzeCamera dev = this.device;
        // Reboot (id 0) is offered unless the model is exactly "GW_BE1"; a null device or a null
        // deviceInfo still gets it.
        if (dev == null || !Intrinsics.areEqual(dev.deviceInfo != null ? dev.deviceInfo.model : null, "GW_BE1")) {
            addOption(optionIds, options, 0, "Reboot", true);
        }

        final WyzeCamera sirenCam = this.device;
        if (sirenCam != null) {
            final CameraCredentials info = sirenCam.deviceInfo;
            if (info != null && info.model != null) {
                final String model = info.model;
                // LD_CFP and AN_RSCW get the siren pair whatever the camera's type; every other
                // model needs both a camera that is not the tested session type and a place in
                // this list.
                if (model.equals("LD_CFP") || model.equals("AN_RSCW")
                        || (!(sirenCam.camera instanceof WyzeWebRtcSession)
                                && ArrayUtils.asList(new String[]{
                                    "WYZE_CAKP2JFUS", "HL_CAM3P", "HL_CAM4", "HL_PAN2",
                                    "HL_PAN3", "HL_PAN4", "GW_PANOG", "AN_RSCW",
                                    "GW_DUO", "LD_CFP", "HL_CFL2", "GW_GC1",
                                    "GW_GC2", "GW_WC", "WVOD1", "HL_WCO2",
                                    "HL_BC", "HL_BCP", "ME_WCO3", "ME_DB1",
                                    "ME_BTC", "HL_CAM4B", "HL_BC2", "GW_WBDC",
                                    "GW_OG2"
                                }).contains(model))) {
                    addOption(optionIds, options, 1, "Siren On", true);
                    addOption(optionIds, options, 2, "Siren Off", false);
                }
            }
        }

        final WyzeCamera privacyCam = this.device;
        if (privacyCam != null) {
            final CameraCredentials privacyInfo = privacyCam.deviceInfo;
            final String privacyModel = privacyInfo != null ? privacyInfo.model : null;
            if (Intrinsics.areEqual(privacyModel, "HL_BCP") || Intrinsics.areEqual(privacyModel, "GW_PANOG")) {
                addOption(optionIds, options, 3, "Privacy Mode On", true);
                addOption(optionIds, options, 4, "Privacy Mode Off", false);
            }
        }

        final WyzeCamera scanCam = this.device;
        if (scanCam != null) {
            final CameraCredentials scanInfo = scanCam.deviceInfo;
            if (Intrinsics.areEqual(scanInfo != null ? scanInfo.model : null, "ME_WCO3")) {
                addOption(optionIds, options, 5, "360 Scan", false);
            }
        }

        // Example: an ME_WCO3 device whose camera is not that session type yields Reboot, Siren
        // On, Siren Off and 360 Scan, with pendingOptions [0, 1, 2, 5]; a null device yields only
        // Reboot and [0].
        this.pendingOptions = optionIds;
        return options;
    }

    /**
     * Appends to both lists together, which keeps them the same length and aligned by index.
     */
    public static void addOption(ArrayList<Integer> ids, ArrayList<CommandEntry> opts, int id, String name, boolean value) {
        ids.add(id);
        opts.add(new CommandEntry(name, value));
    }

    @Override
    public boolean setRelayState(int optionId) {
        if (optionId == 0) {
            throw new NullPointerException();
        }
        return false;
    }

    @Override
    public boolean setPreset(int optionId) {
        return false;
    }

    @Override
    public void queryImagingCapabilities(FlagsSink sink) {
    }

    @Override
    public boolean runCustomCommand(int action) {
        WyzeCamera dev = device;
        if (dev == null) return false;
        // Returns true once the task is submitted; because the executor drops overflow silently,
        // true does not prove that the command will run.
        getExecutor().submit(new DeferredTask2((byte) 3, action, this, dev));
        return true;
    }

    public ExecutorService getExecutor() {
        ThreadPoolExecutor e = executor;
        if (e == null) {
            // One worker thread and a queue of four: while one task runs and four wait,
            // DiscardPolicy drops any further submission without an exception.
            e = new ThreadPoolExecutor(
                    1, 1, 10, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(4),
                    new ThreadPoolExecutor.DiscardPolicy());
            // Lets the single thread exit after 10 seconds idle, so an unused controller holds no
            // thread; the next submission starts a new one.
            e.allowCoreThreadTimeOut(true);
            executor = e;
        }
        return e;
    }

    @Override
    public boolean sendControl(ControlCommand cmd) {
        WyzeCamera dev = device;
        if (dev == null) return false;
        getExecutor().submit(new CallbackRunnable(dev, cmd, (byte) 16));
        return true;
    }

    @Override
    public boolean setIrMode(int optionId) {
        if (optionId == 0) {
            throw new NullPointerException();
        }
        final WyzeCamera dev = this.device;
        if (dev == null) return false;
        switch (optionId) {
            default:
                // IR, preset and LED requests all use the same task class and differ only in the
                // byte tag: 1 here, 2 in gotoPreset, 0 in setLedMode.
                getExecutor().submit(new WyzeCommandTask(dev, optionId, (byte) 1));
                break;
        }
        return true;
    }

    @Override
    public boolean gotoPreset(int optionId) {
        final WyzeCamera dev = this.device;
        if (dev == null) return false;
        switch (optionId) {
            default:
                getExecutor().submit(new WyzeCommandTask(dev, optionId, (byte) 2));
                break;
        }
        return true;
    }

    @Override
    public boolean setAnalytics(AnalyticsType type, int code) {
        return false;
    }

    @Override
    public void setLedMode(int optionId) {
        if (optionId == 0) {
            throw new NullPointerException();
        }
        WyzeCamera dev = device;
        if (dev == null) return;
        getExecutor().submit(new WyzeCommandTask(dev, optionId, (byte) 0));
    }

    @Override
    public boolean setFocus(FocusMode mode) {
        return false;
    }

    @Override
    public boolean zoom(PtzZoomCommand cmd) {
        return false;
    }

    @Override
    public boolean setIris(IrisMode mode) {
        return false;
    }

    @Override
    public void queryCapabilities(FlagsSink sink) {
        // Base flags are 0x38000, plus 0x2 when secure; for example, a secure controller gives
        // 0x38002.
        int flags = 0x38000 | (this.secure ? 2 : 0);
        WyzeCamera dev = this.device;
        // With no device, the sink gets the base flags at once on the calling thread; otherwise
        // the flags and the sink are passed to an executor task and the sink is not called here.
        if (dev == null) {
            sink.accept(flags);
        } else {
            getExecutor().execute(new DispatchTask2((byte) 2, flags, this, dev, sink));
        }
    }

    @Override
    public void describeImagingRanges(TaggedHolder holder) {
    }
}
