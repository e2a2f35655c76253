/*
 * Binds use cases to a lifecycle owner through a shared CameraRecorderController, and refuses when
 * the runtime's mode coordinator reports concurrent camera mode. DEFAULT is created once at class
 * load around a fresh controller.
 */
package unnamed;

import android.os.Trace;

import java.util.Arrays;

public final class CameraBinder {
    public static final CameraBinder DEFAULT;
    public final CameraRecorderController controller;

    public final void bindToLifecycle(LifecycleHost lifecycleOwner, CameraSelectorSpec selector, UseCaseItem... useCases) {
        CameraRecorderController controller = this.controller;
        // Copies the varargs array so that later changes to it by the caller don't reach the
        // bundle.
        UseCaseItem[] copy = Arrays.copyOf(useCases, useCases.length);
        Trace.beginSection("CX:bindToLifecycle");
        try {
            CameraRuntime runtime = (CameraRuntime) controller.runtime;
            int mode = 0;
            // With no runtime the mode stays 0 and binding goes ahead. With a runtime but no core,
            // the call throws.
            if (runtime != null) {
                CameraCore core = runtime.core;
                if (core == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                ModeCoordinator coordinator = (ModeCoordinator) core.modeCoordinator;
                // The concurrent-mode flag is read while holding the coordinator's lock.
                synchronized (coordinator.lock) {
                    mode = coordinator.concurrentMode ? 2 : 0;
                }
            }
            if (mode == 2) {
                throw new UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first");
            }
            controller.setOperatingMode(1);
            CameraRecorderController.bindUseCases(controller, lifecycleOwner, selector, new UseCaseBundle(ArrayHelpers.toList(copy), EmptyItems.INSTANCE));
        } finally {
            // This is in finally so the trace section closes even when either check throws.
            Trace.endSection();
        }
    }

    static {
        CameraRecorderController initial = new CameraRecorderController();
        DEFAULT = new CameraBinder(initial);
    }

    public CameraBinder(CameraRecorderController controller) {
        this.controller = controller;
    }
}
