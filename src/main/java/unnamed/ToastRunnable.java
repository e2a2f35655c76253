/*
 * Runnable that shows a message on an AudioPanel's toast and then sets one audio direction back to
 * ready. Both branches store the current time in lastUpdateMillis, set the toast text and show it.
 * Mode 0 then sets the receive state, and any other mode sets the send state. The panel's tracker
 * must be initialized before this runs; otherwise an uninitialized-property exception naming
 * "toast" is thrown.
 */
package unnamed;

public final class ToastRunnable implements Runnable {
    public final byte mode;
    public final AudioPanel panel;
    public final String message;

    public ToastRunnable(AudioPanel panel, String message, byte mode) {
        this.mode = mode;
        this.panel = panel;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ToastMessage toast = panel.tracker;
                if (toast == null) {
                    // Kotlin's throwUninitializedPropertyAccessException always throws, so the
                    // throw null after it is never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toast");
                    throw null;
                }
                panel.lastUpdateMillis = System.currentTimeMillis();
                // The tracker is read and checked a second time instead of reusing the value from
                // the first read.
                ToastMessage toastVar3 = panel.tracker;
                if (toastVar3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toast");
                    throw null;
                }
                String msg = message;
                // A null message falls back to an empty string, so the toast's text is never null.
                if (msg == null) {
                    msg = "";
                }
                toastVar3.text = msg;
                toastVar3.show();
                // Mode 0 sets the receive direction to ready; the default branch below sets the
                // send direction instead.
                panel.setReceiveState(AudioState.AUDIO_STATE_ON_READY);
                return;
            default:
                ToastMessage toast4 = panel.tracker;
                if (toast4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toast");
                    throw null;
                }
                panel.lastUpdateMillis = System.currentTimeMillis();
                ToastMessage toast5 = panel.tracker;
                if (toast5 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("toast");
                    throw null;
                }
                String msg3 = message;
                // Same fallback from null to an empty string as in the receive branch.
                if (msg3 == null) {
                    msg3 = "";
                }
                toast5.text = msg3;
                toast5.show();
                panel.setSendState(AudioState.AUDIO_STATE_ON_READY);
                return;
        }
    }
}
