/*
 * Builds the Telegram settings screen in code, backed by the app_settings shared preferences, with
 * a token field, a chat list and a test-message row. Edits to the token and the chat go through
 * ConfigPreferenceListener kinds 0 and 1. A click on the test row runs ActionClickListener2 kind 4
 * with the current token and chat id. On creation the test row is enabled only for a non-empty
 * token and a non-zero chat id, and a TaskDispatcher4 job carrying the token is queued on a lazily
 * created single-thread executor.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import androidx.preference.PreferenceScreen;
import android.text.TextUtils;

import com.dalralix.dvr.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TelegramSettingsFragment extends BasePreferenceFragment {
    public TypedListPreference chatIdPref;
    public ExecutorService executor;
    /**
     * Created with the fragment, so it is tied to the looper of the thread that constructs it.
     */
    public final Handler handler = new Handler();
    public TestMessagePreference sendMessagePref;
    public PasswordPreference2 tokenPref;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        // The file name must be set before the rows are attached, since they read and write their
        // values through this manager.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(context);
        root.setEnabled(false);
        PasswordPreference2 tokenPreference = new PasswordPreference2(context, (byte) 0);
        this.tokenPref = tokenPreference;
        tokenPreference.setKey("telegram_token");
        this.tokenPref.setTitle(R.string.pref_app_telegram_token);
        this.tokenPref.setDialogTitle(R.string.pref_app_telegram_token);
        this.tokenPref.setDefaultValue("");
        this.tokenPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        if (!AppComponents.get(context).isTv) {
            this.tokenPref.getEditText().setSelectAllOnFocus(true);
        }
        this.tokenPref.setOnPreferenceChangeListener(new ConfigPreferenceListener(this, (byte) 0));
        this.tokenPref.setIcon(R.drawable.ic_telegram_white_36dp);
        root.addPreference(this.tokenPref);
        TypedListPreference typedListPreference = new TypedListPreference(context, (byte) 2);
        this.chatIdPref = typedListPreference;
        // The chat list starts with no entries or values, so its dialog offers nothing until they
        // are filled in.
        typedListPreference.setEntries(new String[0]);
        this.chatIdPref.setLongEntryValues(new long[0]);
        this.chatIdPref.setKey("telegram_chat_id");
        this.chatIdPref.setTitle(R.string.pref_app_telegram_group);
        this.chatIdPref.setDialogTitle(R.string.pref_app_telegram_group);
        this.chatIdPref.setDefaultValue(-1L);
        this.chatIdPref.setIcon(R.drawable.ic_telegram_white_36dp);
        this.chatIdPref.setOnPreferenceChangeListener(new ConfigPreferenceListener(this, (byte) 1));
        root.addPreference(this.chatIdPref);
        TestMessagePreference testMessagePreference = new TestMessagePreference(context);
        this.sendMessagePref = testMessagePreference;
        testMessagePreference.setTitle(R.string.pref_app_telegram_send_message);
        this.sendMessagePref.setIcon(R.drawable.ic_pulse_white_36dp);
        this.sendMessagePref.setOnPreferenceClickListener(new ActionClickListener2(this, (byte) 4));
        root.addPreference(this.sendMessagePref);
        long groupId = Long.parseLong(this.chatIdPref.getValue());
        // For example, an empty token disables the row whatever the chat id, and a chat id of 0
        // disables it even with a token set.
        this.sendMessagePref.setEnabled((TextUtils.isEmpty(this.tokenPref.getText()) || groupId == 0) ? false : true);
        if (this.sendMessagePref.isEnabled()) {
            this.sendMessagePref.updateStatus(2, this.tokenPref.getText(), groupId);
        }
        ExecutorService executorService = this.executor;
        if (executorService == null) {
            // One worker thread runs submitted jobs one at a time, in the order they were
            // submitted.
            executorService = Executors.newSingleThreadExecutor();
            this.executor = executorService;
        }
        // The job gets the token as read at this moment; later edits are not passed to it.
        executorService.submit(new TaskDispatcher4(this, this.tokenPref.getText(), (byte) 14));
        setPreferenceScreen(root);
    }

    @Override
    public final void onResume() {
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_app_telegram_title));
        super.onResume();
        ActivityHelper.applyWindowFlags(getActivity());
    }

    @Override // unnamed.BasePreferenceFragment
    public final String getHelpUrl() {
        return requireContext().getString(R.string.url_help_app_telegram);
    }
}
