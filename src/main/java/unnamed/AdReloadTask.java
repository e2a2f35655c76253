package unnamed;

import android.animation.ValueAnimator;

/**
 * A task posted to a handler or view; kind selects what it does with target. Kind 12: starts the
 * audio fade animator (AudioReader.animateVolume) on the main thread. Kind 6: the Telegram screen
 * could not fetch the bot's group chats (TaskDispatcher4 case 14), so its group list is left empty.
 * The other kinds callers use (0, 15, 23, 28) are written by the parts that post them.
 */
public final class AdReloadTask implements Runnable {
    public final Object target;
    public final byte kind;

    public AdReloadTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 12:
                ((ValueAnimator) this.target).start();
                return;
            case 6: {
                TelegramSettingsFragment fragment = (TelegramSettingsFragment) this.target;
                fragment.chatIdPref.setEntries(new String[0]);
                fragment.chatIdPref.setLongEntryValues(new long[0]);
                fragment.chatIdPref.notifyChanged();
                return;
            }
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
