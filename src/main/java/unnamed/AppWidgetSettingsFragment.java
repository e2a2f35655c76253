/*
 * Builds the app widget settings page in code, with one list preference for how often the widget
 * refreshes and two checkboxes, all stored in the shared preferences file named "app_settings".
 * onCreate creates the three preferences and keeps them in fields so that onResume can reach them.
 * onResume sets the action-bar title, applies window flags and disables all three entries before
 * letting the base class resume. getHelpUrl returns a help link string from resources.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import com.dalralix.dvr.R;

import java.util.Locale;

public class AppWidgetSettingsFragment extends BasePreferenceFragment {
   /**
    * Created in onCreate and used again in onResume, so onResume depends on onCreate having run
    * first.
    */
   public TypedListPreference refreshRatePreference;
   public CheckBoxPreference aspectRatioPreference;
   public CheckBoxPreference roamingPreference;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Context context = this.requireContext();
      // Has to be set before any preference is added, so that the keys below read and write
      // "app_settings" rather than the default preferences file.
      getPreferenceManager().setSharedPreferencesName("app_settings");
      PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
      this.refreshRatePreference = new TypedListPreference(context, (byte) 1);
      this.refreshRatePreference.setKey("pref_widget_refresh_rate");
      this.refreshRatePreference.setDialogTitle(R.string.pref_app_widget_refresh_rate_title);
      this.refreshRatePreference.setTitle(R.string.pref_app_widget_refresh_rate_title);
      String[] summary = new String[]{String.format(Locale.US, this.getString(R.string.pref_app_refresh_min_title), 1), String.format(Locale.US, this.getString(R.string.pref_app_refresh_min_title), 2), String.format(Locale.US, this.getString(R.string.pref_app_refresh_min_title), 5), String.format(Locale.US, this.getString(R.string.pref_app_refresh_min_title), 10), String.format(Locale.US, this.getString(R.string.pref_app_refresh_min_title), 30), String.format(Locale.US, this.getString(R.string.pref_app_refresh_hour_title), 1), String.format(Locale.US, this.getString(R.string.pref_app_refresh_hour_title), 2), String.format(Locale.US, this.getString(R.string.pref_app_refresh_hour_title), 12), String.format(Locale.US, this.getString(R.string.pref_app_refresh_hour_title), 24)};
      this.refreshRatePreference.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 2));
      this.refreshRatePreference.setEntries(summary);
      // Values are seconds: 60 is one minute, 1800 thirty minutes, 43200 twelve hours and 86400
      // one day. The default of 60 is the first entry.
      this.refreshRatePreference.setIntEntryValues(new int[]{60, 120, 300, 600, 1800, 3600, 7200, 43200, 86400});
      this.refreshRatePreference.setDefaultValue(60);
      this.refreshRatePreference.setIcon(R.drawable.ic_refresh_white_36dp);
      screen.addPreference(this.refreshRatePreference);
      this.aspectRatioPreference = new CheckBoxPreference(context);
      this.aspectRatioPreference.setKey("widget_orig_aspect_ratio");
      this.aspectRatioPreference.setTitle(R.string.pref_app_orig_aspect_ratio_title);
      this.aspectRatioPreference.setDefaultValue(false);
      this.aspectRatioPreference.setIcon(2131231050);
      screen.addPreference(this.aspectRatioPreference);
      this.roamingPreference = new CheckBoxPreference(context);
      this.roamingPreference.setKey("widget_auto_update_roaming");
      this.roamingPreference.setTitle(R.string.pref_app_widget_roaming_title);
      this.roamingPreference.setDefaultValue(false);
      this.roamingPreference.setIcon(R.drawable.ic_web_white_36dp);
      screen.addPreference(this.roamingPreference);
      this.setPreferenceScreen(screen);
   }

   @Override
   public final void onResume() {
      FrameDecoder.setActionBarTitle((BaseActivity)this.requireActivity(), this.getString(R.string.pref_app_widget_summary));
      if (PlatformUtils.isBetaBuild) {
         ;
      }

      ActivityHelper.applyWindowFlags(this.getActivity());
      // All three preferences are disabled on every resume, so they stay visible but cannot be
      // changed from this screen.
      this.refreshRatePreference.setEnabled(false);
      this.aspectRatioPreference.setEnabled(false);
      this.roamingPreference.setEnabled(false);
      // The base onResume runs last, after the title, window flags and enabled states are set.
      super.onResume();
   }

   @Override
   public final String getHelpUrl() {
      return this.requireContext().getString(R.string.url_help_app_widget);
   }
}
