package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * PTZ controller of a FOSCAM camera reached over P2P (AbstractCameraSource's stream format 7):
 * tied to its IntercomController, whose worker holds the EllaRa SDK handle. Zoom, pan/tilt and focus commands go to DispatchTask (kinds 16 to
 * 18), which passes them to the SDK with this handle, on this controller's own thread.
 */
public final class FoscamPtzHandle extends DefaultSettings implements PtzHandle {
    public IntercomController controller;
    private ThreadPoolExecutor executor;

    @Override
    public int getHandle() {
        IntercomController current = controller;
        FoscamStreamThread worker = current != null ? current.talkWorker : null;
        return worker != null ? worker.handle : -1;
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
        return post(command, (byte) 16);
    }

    @Override
    public boolean sendControl(ControlCommand command) {
        return post(command, (byte) 17);
    }

    @Override
    public boolean setFocus(FocusMode mode) {
        return post(mode, (byte) 18);
    }

    /**
     * The commands DispatchTask sends for it: pan/tilt, diagonals and stop (1, 2, 4, 8), zoom and
     * zoom stop (0x100, 0x400), focus near/far and focus stop (0x800, 0x2000).
     */
    @Override
    public void queryCapabilities(FlagsSink sink) {
        sink.accept(0x1 | 0x2 | 0x4 | 0x8 | 0x100 | 0x400 | 0x800 | 0x2000);
    }
}
