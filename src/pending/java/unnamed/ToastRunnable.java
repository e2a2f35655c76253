package unnamed;

/**
 * Shows the panel's toast with the message, then marks one audio direction ready. Mode 0 sets the
 * receive state; any other mode sets the send state.
 */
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
                Toast toast = panel.tracker;
                // The first check aborts the run before lastUpdateMillis or any toast field is
                // touched.
                if (toast == null) {
                    RuntimeChecks.throwUninitialized("toast");
                    throw null;
                }
                panel.lastUpdateMillis = System.currentTimeMillis();
                Toast toastVar3 = panel.tracker;
                if (toastVar3 == null) {
                    RuntimeChecks.throwUninitialized("toast");
                    throw null;
                }
                String msg = message;
                // A null message falls back to an empty string, so the toast's message field is
                // never null.
                if (msg == null) {
                    msg = "";
                }
                toastVar3.message = msg;
                toastVar3.active = true;
                toastVar3.hidden = false;
                // The flags are set before refresh so the redraw sees the new text as visible.
                toastVar3.refresh();
                panel.setReceiveState(AudioState.AUDIO_STATE_ON_READY);
                return;
            default:
                Toast toast4 = panel.tracker;
                if (toast4 == null) {
                    RuntimeChecks.throwUninitialized("toast");
                    throw null;
                }
                panel.lastUpdateMillis = System.currentTimeMillis();
                Toast toast5 = panel.tracker;
                if (toast5 == null) {
                    RuntimeChecks.throwUninitialized("toast");
                    throw null;
                }
                String msg3 = message;
                if (msg3 == null) {
                    msg3 = "";
                }
                toast5.message = msg3;
                toast5.active = true;
                toast5.hidden = false;
                toast5.refresh();
                panel.setSendState(AudioState.AUDIO_STATE_ON_READY);
                return;
        }
    }
}
