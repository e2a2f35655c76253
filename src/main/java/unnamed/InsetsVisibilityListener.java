/*
 * Copies into a caller-supplied AtomicBoolean whether the input-method inset type is controllable,
 * each time the window's insets controller reports a change.
 */
package unnamed;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InsetsVisibilityListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean visible;

    public InsetsVisibilityListener(AtomicBoolean visible) {
        this.visible = visible;
    }

    @Override
    public final void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
        // 8 is WindowInsets.Type.ime()
        this.visible.set((typeMask & 8) != 0);
    }
}
