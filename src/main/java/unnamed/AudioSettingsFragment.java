/*
 * Builds the audio settings screen entirely in code, backed by the "app_settings" shared
 * preferences file. onCreate creates two checkboxes, a bounded number picker and two sound lists.
 * Each gets a key, title, default, icon and its own change handler, and they are added in display
 * order before the finished screen is installed. onResume sets the action bar title before the
 * superclass runs, and getHelpUrl reads this screen's help address from a string resource.
 */
package unnamed;

import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

public class AudioSettingsFragment extends BasePreferenceFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        // Set before any preference is created or added, so every key below is read from and
        // written to this named file rather than the default preferences file.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(activity);
        AppSettings settings = AppSettings.getInstance(activity);

        Preference muteSpeaker = new CheckBoxPreference(activity);
        int ignored = 0;

        muteSpeaker.setKey("pref_suppress_audio_on_mic");
        muteSpeaker.setTitle(R.string.pref_app_suppress_audio_speaker_title);

        muteSpeaker.setDefaultValue(Boolean.TRUE);
        // Both checkboxes get separate listener instances over the same AppSettings object, told
        // apart only by the byte argument: 0 here, 1 for push-to-talk.
        muteSpeaker.setOnPreferenceChangeListener(new AppSettingsPreferenceListener(settings, (byte) 0));
        muteSpeaker.setIcon(2131231602);
        preferenceScreen.addPreference(muteSpeaker);

        Preference pushToTalk = new CheckBoxPreference(activity);

        pushToTalk.setKey("pref_push_to_talk");
        pushToTalk.setTitle(R.string.pref_app_push_to_talk);

        pushToTalk.setDefaultValue(Boolean.FALSE);
        pushToTalk.setOnPreferenceChangeListener(new AppSettingsPreferenceListener(settings, (byte) 1));
        pushToTalk.setIcon(R.drawable.ic_microphone_white_36dp);
        preferenceScreen.addPreference(pushToTalk);

        NumberPreference audioDuration = new NumberPreference(activity);

        audioDuration.setKey("audio_duration_until_squelch");

        audioDuration.setDialogTitle(R.string.pref_app_audio_duration_until_squelch);

        audioDuration.setTitle(R.string.pref_app_audio_duration_until_squelch);
        // The default of 10 lies inside the 1 to 30 bounds assigned just below.
        audioDuration.setDefaultValue(Integer.valueOf(10));

        audioDuration.minValue = 1;
        audioDuration.maxValue = 30;

        // The number preference takes its handler through a field rather than
        // setOnPreferenceChangeListener, and is handed the fragment itself instead of AppSettings.
        audioDuration.listener = new PolymorphicHolder(this, (byte) 2);
        preferenceScreen.addPreference(audioDuration);

        audioDuration.setIcon(2131231601);

        // Labels and stored values are parallel arrays and must keep the same length and order.
        // For example, index 6 pairs the bell-ring label with "audio_bell_ring", which is the
        // default set further down.
        String[] strArray1 = new String[]{getString(R.string.pref_app_alarm_sound_single_beep), getString(R.string.pref_app_alarm_sound_double_beep), getString(R.string.pref_app_alarm_sound_baby_amused), getString(R.string.pref_app_alarm_sound_baby_babble), getString(R.string.pref_app_alarm_sound_baby_rattle), getString(R.string.pref_app_alarm_sound_bongos), getString(R.string.pref_app_alarm_sound_bell_ring), getString(R.string.pref_app_alarm_sound_door_bell), getString(R.string.pref_app_alarm_sound_phone), getString(R.string.pref_app_alarm_sound_siren), getString(R.string.pref_app_alarm_sound_squeeze_toy), getString(R.string.pref_app_alarm_sound_timpani)};
        String[] strArray2 = new String[]{"audio_single_beep", "audio_double_beep", "audio_baby_amused", "audio_baby_babble", "audio_baby_rattle", "audio_bongos", "audio_bell_ring", "audio_door_bell", "audio_phone", "audio_siren", "audio_squeeze_toy", "audio_timpani"};
        // Mode 3 hits the default branches of TypedListPreference, so the choice is stored as a
        // plain string and the subtitle is drawn by FrameDecoder.setSubtitleText.
        TypedListPreference soundVideoAlarm = new TypedListPreference(activity, (byte) 3);
        soundVideoAlarm.setEntries(strArray1);
        soundVideoAlarm.setEntryValues(strArray2);
        soundVideoAlarm.setDialogTitle(R.string.pref_app_alarm_sound_title);
        soundVideoAlarm.setKey("pref_alarm_audio");
        soundVideoAlarm.setTitle(R.string.pref_app_alarm_sound_title);
        soundVideoAlarm.setDefaultValue("audio_bell_ring");
        soundVideoAlarm.setOnPreferenceChangeListener(new SoundPreferenceListener(this, (byte) 0));
        soundVideoAlarm.setIcon(R.drawable.ic_bell_ring_outline_white_36dp);
        preferenceScreen.addPreference(soundVideoAlarm);

        // This list adds a leading empty value, giving 13 entries, and it pairs with the dialog's
        // "no" label at index 0 of the label array; every other index is shifted by one against
        // the alarm list.
        String[] strArray3 = new String[]{"", "audio_single_beep", "audio_double_beep", "audio_baby_amused", "audio_baby_babble", "audio_baby_rattle", "audio_bongos", "audio_bell_ring", "audio_door_bell", "audio_phone", "audio_siren", "audio_squeeze_toy", "audio_timpani"};
        String[] strArray4 = new String[]{
                getString(R.string.dialog_button_no),
                getString(R.string.pref_app_alarm_sound_single_beep),
                getString(R.string.pref_app_alarm_sound_double_beep),
                getString(R.string.pref_app_alarm_sound_baby_amused),
                getString(R.string.pref_app_alarm_sound_baby_babble),
                getString(R.string.pref_app_alarm_sound_baby_rattle),
                getString(R.string.pref_app_alarm_sound_bongos),
                getString(R.string.pref_app_alarm_sound_bell_ring),
                getString(R.string.pref_app_alarm_sound_door_bell),
                getString(R.string.pref_app_alarm_sound_phone),
                getString(R.string.pref_app_alarm_sound_siren),
                getString(R.string.pref_app_alarm_sound_squeeze_toy),
                getString(R.string.pref_app_alarm_sound_timpani)
        };
        TypedListPreference soundConnectionLost = new TypedListPreference(activity, (byte) 3);

        soundConnectionLost.setEntries(strArray4);
        soundConnectionLost.setEntryValues(strArray3);
        soundConnectionLost.setDialogTitle(R.string.pref_app_conn_lost_sound_title);
        soundConnectionLost.setKey("pref_connection_lost_sound");
        soundConnectionLost.setTitle(R.string.pref_app_conn_lost_sound_title);

        // An empty default matches index 0, so this preference starts on the entry labeled with
        // the "no" string.
        soundConnectionLost.setDefaultValue("");
        // Uses the same listener class as the alarm list with byte 1 instead of 0, so the two
        // sound lists are handled as separate cases.
        soundConnectionLost.setOnPreferenceChangeListener(new SoundPreferenceListener(this, (byte) 1));
        soundConnectionLost.setIcon(R.drawable.ic_bell_ring_outline_white_36dp);
        preferenceScreen.addPreference(soundConnectionLost);

        // Installed only after every preference has been added, so the screen is complete when it
        // is shown.
        this.setPreferenceScreen(preferenceScreen);
    }

    @Override
    public final void onResume() {
        FrameDecoder.setActionBarTitle((BaseActivity) this.requireActivity(), this.getString(R.string.pref_app_audio_summary));
        super.onResume();
    }

    @Override
    public final String getHelpUrl() {
        // requireContext throws IllegalStateException if the fragment is not attached, so this is
        // only valid while it is attached.
        return this.requireContext().getString(R.string.url_help_app_audio);
    }
}
