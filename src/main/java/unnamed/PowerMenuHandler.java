/*
 * Implements AlertSource by queueing each supported camera command as a runnable on a lazily
 * created single-thread executor. Each queued command returns true once submitted, or false when
 * no callback is set. Relay, IR mode, iris and analytics requests return false without queueing
 * anything. Each runnable carries this handler, the argument and a byte that tells the commands
 * apart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PowerMenuHandler implements AlertSource {
    public HiChipStreamer callback;
    public ThreadPoolExecutor executor;

    @Override
    public final boolean runCustomCommand(int panX) {
        if (callback != null) {
            ensureExecutor();
            executor.submit(new CommandRunnable2(this, panX, (byte) 0));
            return true;
        }
        return false;
    }

    /**
     * Relay, IR mode, iris and imaging values are not supported and always return false.
     */
    @Override
    public final boolean setRelayState(int panY) {
        return false;
    }

    @Override
    public final boolean gotoPreset(int tilt) {
        if (callback != null) {
            ensureExecutor();
            executor.submit(new CommandRunnable2(this, tilt, (byte) 2));
            return true;
        }
        return false;
    }

    @Override
    public final boolean zoom(PtzZoomCommand zoom) {
        if (callback != null) {
            ensureExecutor();
            executor.submit(new CallbackRunnable(this, zoom, (byte) 7));
            return true;
        }
        return false;
    }

    @Override
    public final boolean setIrMode(int lateralPan) {
        return false;
    }

    @Override
    public final void describeImagingRanges(TaggedHolder level) {
    }

    @Override
    public final boolean setPreset(int panSpeed) {
        if (callback != null) {
            ensureExecutor();
            executor.submit(new CommandRunnable2(this, panSpeed, (byte) 1));
            return true;
        }
        return false;
    }

    @Override
    public final boolean setIris(IrisMode mode) {
        // The streamer has no iris command (queryCapabilities sets no iris bit), so nothing is
        // queued and false is returned.
        return false;
    }

    @Override
    public final void queryCapabilities(FlagsSink registry) {
        // Reports a fixed capability flag mask with no query to the device.
        registry.accept(1535);
    }

    @Override
    public final boolean setFocus(FocusMode focus) {
        if (callback != null) {
            ensureExecutor();
            executor.submit(new CallbackRunnable(this, focus, (byte) 6));
            return true;
        }
        return false;
    }

    @Override
    public final boolean sendControl(ControlCommand command) {
        if (callback != null) {
            ensureExecutor();
            executor.submit(new CallbackRunnable(this, command, (byte) 8));
            return true;
        }
        return false;
    }

    @Override
    public final boolean setAnalytics(AnalyticsType types, int streamId) {
        return false;
    }

    @Override
    public final void queryImagingCapabilities(FlagsSink settings) {

    }

    /**
     * One worker thread and a queue of 1 << 2 = 4 tasks. With DiscardPolicy, a task that arrives
     * while four are waiting is dropped silently, yet the command method still returns true.
     */
    public final void ensureExecutor() {
        if (executor == null) {
            int poolSize = 1;
            executor = new ThreadPoolExecutor(poolSize, poolSize, 10,
                    TimeUnit.SECONDS, new ArrayBlockingQueue<>(poolSize << 2), new ThreadPoolExecutor.DiscardPolicy());
        }
    }

    @Override
    public final List getCustomCommands() {
        // Builds a new one-entry list on every call, so callers can modify it.
        List list = new ArrayList();
        list.add(new CommandEntry("Reboot", true));
        return list;
    }
}
