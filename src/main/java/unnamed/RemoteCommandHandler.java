/*
 * Accepts camera control requests and runs the supported ones asynchronously on a lazily created
 * single-thread executor. Each supported setter requires listener to be set. It then submits a
 * DelayedReportTask or CallbackRunnable carrying this handler, its argument and a byte tag, and
 * returns true right after submission. With no listener it returns false. Unsupported operations
 * return false or do nothing, and the capability query reports a fixed value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RemoteCommandHandler implements AlertSource {

    public ThreadPoolExecutor executor;
    public CameraStreamSession listener;

    @Override
    public final boolean setPreset(int command) {
        if (listener != null) {
            ensureExecutor();
            // The byte tag is the only difference from gotoPreset, which builds the same task with
            // 1.
            executor.submit(new DelayedReportTask(this, command, (byte) 0));
            return true;
        }
        return false;
    }

    @Override
    public final boolean setFocus(FocusMode focusMode) {
        if (listener != null) {
            ensureExecutor();
            // CallbackRunnable tags used across this class: 2 iris, 3 control, 4 focus, 5 zoom.
            executor.submit(new CallbackRunnable(this, focusMode, (byte) 4));
            return true;
        }
        return false;
    }

    @Override
    public final boolean setAnalytics(AnalyticsType analyticsType, int type) {
        return false;
    }

    @Override
    public final boolean setIris(IrisMode irisMode) {
        if (listener != null) {
            ensureExecutor();
            executor.submit(new CallbackRunnable(this, irisMode, (byte) 2));
            return true;
        }
        return false;
    }

    @Override
    public final void queryImagingCapabilities(FlagsSink flagsSink) {
    }

    @Override
    public final List getCustomCommands() {
        // A new list on every call, holding only the Reboot entry, while runCustomCommand returns
        // false for every index.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new CommandEntry("Reboot", true));
        return arrayList;
    }

    @Override
    public final boolean runCustomCommand(int i) {
        return false;
    }

    @Override
    public final boolean setRelayState(int i) {
        return false;
    }

    @Override
    public final boolean setIrMode(int i) {
        return false;
    }

    @Override
    public final boolean zoom(PtzZoomCommand ptzZoomCommand) {
        if (listener != null) {
            ensureExecutor();
            executor.submit(new CallbackRunnable(this, ptzZoomCommand, (byte) 5));
            return true;
        }
        return false;
    }

    @Override
    public final boolean gotoPreset(int command) {
        if (listener != null) {
            ensureExecutor();
            executor.submit(new DelayedReportTask(this, command, (byte) 1));
            return true;
        }
        return false;
    }

    @Override
    public final boolean sendControl(ControlCommand controlCommand) {
        if (listener != null) {
            ensureExecutor();
            executor.submit(new CallbackRunnable(this, controlCommand, (byte) 3));
            return true;
        }
        return false;
    }

    /**
     * One worker with a four-slot queue: DiscardPolicy silently drops tasks submitted while both
     * are full, and the calling setters still return true.
     */
    public final void ensureExecutor() {
        if (this.executor == null) {
            this.executor = new ThreadPoolExecutor(
                    1,
                    1,
                    10L,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue(4),
                    new ThreadPoolExecutor.DiscardPolicy()
            );
        }
    }

    @Override
    public final void queryCapabilities(FlagsSink flagsSink) {
        // Reports the same fixed value on every call, whether or not a listener is set.
        flagsSink.accept(2430);
    }

    @Override
    public final void describeImagingRanges(TaggedHolder taggedHolder) {
    }
}
