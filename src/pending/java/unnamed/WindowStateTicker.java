/*
 * A Runnable for a WindowEventTracker whose kind picks its job: kind 0 or 1 sends a window
 * visibility or focus event carrying value, and any other kind, including the 2 set by the
 * one-argument constructor, refreshes the tracker in a repeating loop until value becomes true.
 */
package unnamed;

import android.os.Handler;

public final class WindowStateTicker implements Runnable {
    public final WindowEventTracker callback;
    public final byte kind;
    public boolean value;

    public WindowStateTicker(WindowEventTracker tracker, boolean initialValue, byte tickerKind) {
        this.kind = tickerKind;
        this.value = initialValue;
        this.callback = tracker;
    }

    public WindowStateTicker(WindowEventTracker tracker) {
        this.kind = (byte) 2;
        this.value = false;
        this.callback = tracker;
    }

    public final void notifyChanged() {
        // Setting value before the refresh lets the next scheduled run see true and stop reposting
        // itself.
        this.value = true;
        this.callback.refresh();
    }

    @Override
    public final void run() {
        byte currentKind = this.kind;
        WindowEventTracker tracker = this.callback;
        switch (currentKind) {
            case 0:
                tracker.dispatchEvent("windowVisibilityChanged", "isVisible", String.valueOf(this.value));
                return;
            case 1:
                tracker.dispatchEvent("windowFocusChanged", "hasWindowFocus", String.valueOf(this.value));
                return;
            default:
                if (this.value) {
                    return;
                }
                // Keep refreshing every 250 ms until notifyChanged() is called
                tracker.refresh();
                Handler handler = ForegroundChecker.mainHandler;
                // Removing pending copies first keeps at most one delayed run of this ticker
                // queued on the handler.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 250L);
                return;
        }
    }
}
