package unnamed;

/**
 * Posted by the Telegram test task (ActionRunnable3 case 13): step 0 before the network calls,
 * step 1 when the test has ended. Both redraw the test row.
 */
public final class TelegramTestUpdate implements Runnable {
    public final ActionRunnable3 task;
    public final byte step;

    public TelegramTestUpdate(ActionRunnable3 task, byte step) {
        this.task = task;
        this.step = step;
    }

    @Override
    public final void run() {
        ((TestMessagePreference) this.task.target).refresh();
    }
}
