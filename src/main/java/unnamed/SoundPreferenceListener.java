package unnamed;

import android.media.MediaPlayer;

import androidx.preference.Preference;

/**
 * The alarm sound lists of the audio screen (kind 0: event alarm, kind 1: connection lost): the
 * sound picked is played once so it can be heard; "" (no sound) plays nothing.
 */
public final class SoundPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final AudioSettingsFragment fragment;
    public final byte kind;

    public SoundPreferenceListener(AudioSettingsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String sound = newValue != null ? newValue.toString() : "";
        if (!sound.isEmpty()) {
            MediaPlayer player = AppUtils2.createPlayer(fragment.requireContext(), sound, true);
            if (player != null) {
                player.start();
            }
        }
        return true;
    }
}
