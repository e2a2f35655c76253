package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * PTZ controller of a DVR reached on its media port (ProxyRenderer's getStatus); DispatchTask's
 * kinds 19 to 22 read its context and settings.
 * Each zoom, pan/tilt, focus or iris command is handed to DispatchTask, which sends it to the DVR
 * with HikvisionStream.sendControlCommand, on this controller's own thread.
 */
public final class CameraViewDelegate extends DefaultSettings {
    public final Context context;
    public final CameraSettings settings;
    private ThreadPoolExecutor executor;

    public CameraViewDelegate(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    private boolean post(Object command, byte kind) {
        // One thread, so a move and its stop arrive in order; it ends when idle.
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            executor.allowCoreThreadTimeOut(true);
        }
        executor.execute(new DispatchTask(this, command, kind));
        return true;
    }

    @Override
    public boolean zoom(PtzZoomCommand command) {
        return post(command, (byte) 19);
    }

    @Override
    public boolean setFocus(FocusMode mode) {
        return post(mode, (byte) 20);
    }

    @Override
    public boolean sendControl(ControlCommand command) {
        return post(command, (byte) 21);
    }

    @Override
    public boolean setIris(IrisMode mode) {
        return post(mode, (byte) 22);
    }

    /**
     * The commands DispatchTask sends for it: pan/tilt and stop (1, 2, 8), iris open/close and stop
     * (0x40, 0x80), zoom and zoom stop (0x100, 0x400), focus near/far and focus stop (0x800, 0x2000).
     */
    @Override
    public void queryCapabilities(FlagsSink sink) {
        sink.accept(0x1 | 0x2 | 0x8 | 0x40 | 0x80 | 0x100 | 0x400 | 0x800 | 0x2000);
    }
}
