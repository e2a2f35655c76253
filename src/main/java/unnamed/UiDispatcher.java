package unnamed;

import android.view.View;

/** Runs UI work on a view's thread at its next frame (ImageTask kind 0: after the first decoded frame is drawn). */
public final class UiDispatcher {
    private UiDispatcher() {
    }

    public static void post(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
