/*
 * Shows or hides a ProgressIndicator as a Runnable, so the change can be posted to run later; mode
 * 0 shows it and any other mode hides it.
 */
package unnamed;

import android.os.SystemClock;

public final class ProgressVisibilityTask implements Runnable {
    public final byte mode;
    public final ProgressIndicator view;

    public ProgressVisibilityTask(ProgressIndicator progressIndicator, byte b) {
        this.mode = b;
        this.view = progressIndicator;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        ProgressIndicator progressIndicator = this.view;
        switch (b) {
            case (byte) 0:
                // The show time is recorded only when a positive minimum delay is set, and
                // visibility becomes VISIBLE (0) either way.
                if (progressIndicator.minimumDelay > 0) {
                    progressIndicator.startTime = SystemClock.uptimeMillis();
                }
                progressIndicator.setVisibility(0);
                return;
            default:
                ((ProgressDrawable) progressIndicator.getCurrentDrawable()).hide(false, false, true);
                // Visibility becomes INVISIBLE (4) only when neither the progress drawable nor the
                // indeterminate drawable is still visible after the hide call; startTime is reset
                // to -1 in every case.
                if ((progressIndicator.getProgressDrawable() == null || !progressIndicator.getProgressDrawable().isVisible()) && (progressIndicator.getIndeterminateDrawable() == null || !progressIndicator.getIndeterminateDrawable().isVisible())) {
                    progressIndicator.setVisibility(4);
                }
                progressIndicator.startTime = -1L;
                return;
        }
    }
}
