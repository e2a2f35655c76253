package unnamed;

import android.text.TextUtils;

import androidx.preference.Preference;

import java.util.concurrent.Executors;

/**
 * Change listener of the Telegram screen. Kind 0: the bot token; the chat list is loaded again for
 * the new token. Kind 1: the chat. Either way the test message row is enabled, as in onCreate,
 * when a token and a chat are set.
 */
public final class ConfigPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final TelegramSettingsFragment fragment;
    public final byte kind;

    public ConfigPreferenceListener(TelegramSettingsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String token;
        long chatId;
        if (kind == 0) {
            token = newValue != null ? newValue.toString() : "";
            chatId = Long.parseLong(fragment.chatIdPref.getValue());
            if (fragment.executor == null) {
                fragment.executor = Executors.newSingleThreadExecutor();
            }
            fragment.executor.submit(new TaskDispatcher4(fragment, token, (byte) 14));
        } else {
            token = fragment.tokenPref.getText();
            chatId = Long.parseLong(String.valueOf(newValue));
        }
        boolean ready = !TextUtils.isEmpty(token) && chatId != 0;
        fragment.sendMessagePref.setEnabled(ready);
        if (ready) {
            fragment.sendMessagePref.updateStatus(2, token, chatId);
        }
        return true;
    }
}
