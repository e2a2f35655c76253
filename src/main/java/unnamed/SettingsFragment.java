/*
 * Builds the app-wide video settings screen, stored in the "app_settings" shared preferences file,
 * with aspect ratio, anti-aliasing, crosshair, timeout and decoder entries. updateToggles links
 * two checkboxes to the decoder choice. When the decoder value is 4, it unchecks them, clears two
 * AppSettings flags and disables both boxes. onCreate runs it once after building the screen, and
 * hands the same two checkboxes to the decoder list's change listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

/** Menu {@code PreferenceFragment} to view and change the settings of video. */
public class SettingsFragment extends BasePreferenceFragment {
		@Override
		public final String getHelpUrl() {
			return requireContext().getString(R.string.url_help_app_video);
		}
	/**
	 * With the surface decoder (4), both boxes are unchecked, flipHorizontal and keepAwake are
	 * cleared and both boxes are disabled. Any other decoder re-enables the boxes but leaves their
	 * checked state unchanged.
	 */
	public static void updateToggles(AppSettings appSettings, CheckBoxPreference pref01, CheckBoxPreference pref02) {
	    // Decoder type 4 is the surface decoder
	    boolean isSurface = appSettings.defaultLayout == 4;
	    if (isSurface) {
	        pref01.setChecked(false);
	        pref02.setChecked(false);
			appSettings.flipHorizontal = false;
	        appSettings.keepAwake = false;
	    }
		boolean enabled = !isSurface;
		pref01.setEnabled(enabled);
		pref02.setEnabled(enabled);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	  Context context = requireContext();
	  // This must run before any preference is added, so the keys below read and write the
	  // app_settings file instead of the default one.
	  getPreferenceManager().setSharedPreferencesName("app_settings");
	  PreferenceScreen preferenceScreen  = getPreferenceManager().createPreferenceScreen(context);
	  AppSettings appSettings = AppSettings.getInstance(context);
		final CheckBoxPreference pref01 = new CheckBoxPreference(context);
	    int flags = UiConstants.flags;
	    pref01.setKey("pref_orig_aspect_ratio");
	    pref01.setTitle(R.string.pref_app_orig_aspect_ratio_title);
	    pref01.setDefaultValue(false);
	  pref01.setOnPreferenceChangeListener(new AppSettingsPreferenceListener(appSettings, (byte) 5));
	  pref01.setIcon(2131231050);
		preferenceScreen.addPreference(pref01);
		final CheckBoxPreference pref02 = new CheckBoxPreference(context);
	  pref02.setKey("pref_anti_aliasing");
	  pref02.setTitle(R.string.pref_app_anti_aliasing_title);
	  pref02.setDefaultValue(false);
	  pref02.setOnPreferenceChangeListener(new AppSettingsPreferenceListener(appSettings, (byte) 6));
	  pref02.setIcon(R.drawable.ic_approximately_equal_white_36dp);
		preferenceScreen.addPreference(pref02);
		final CheckBoxPreference pref03 = new CheckBoxPreference(context);
	  pref03.setKey("draw_crosshair");
	  pref03.setTitle(R.string.pref_app_draw_crosshair_title);
	  pref03.setDefaultValue(false);
	  pref03.setIcon(R.drawable.ic_target_white_36dp);
		preferenceScreen.addPreference(pref03);
		final NumberPreference pref04 = new NumberPreference(context);
			pref04.setDialogTitle(R.string.pref_app_video_timeout);
			pref04 .setTitle(R.string.pref_app_video_timeout);
			pref04.setKey("video_timeout_sec");
			pref04.setDefaultValue(10);
			pref04.setIcon(R.drawable.ic_clock_white_36dp);
		  // The timeout accepts 1 to 60 seconds, with a default of 10.
		  pref04.minValue = 1;
		  pref04.maxValue = 60;
		  pref04 .listener = new TypeAdapterHolder(this, (byte) 3);
		preferenceScreen.addPreference(pref04);
	  boolean betaBuild = PlatformUtils.isBetaBuild;
	  final TypedListPreference pref05 = new TypedListPreference(context, (byte) 1);
	    String title = String.format(getString(R.string.pref_app_video_decoder), "H.264/H.265");
	    pref05.setDialogTitle(title);
	    pref05.setKey("pref_rec_video_decoder_h264_type");
			  // The default decoder comes from AppSettings.lowEndDevice, cast to int to match the
			  // int entry values.
			  pref05.setDefaultValue((int) AppSettings.lowEndDevice);
	    pref05.setTitle(title);
	    String[] entries = {
	        getString(R.string.video_codec_sw),
	        getString(R.string.video_codec_hw),
	        getString(R.string.video_codec_hw) + " 2",
	        getString(R.string.video_codec_hw) + " 3",
	        getString(R.string.video_codec_surface),
	    };
	    // Values match the entry positions, so 4 is the surface decoder that updateToggles checks
	    // for.
	    int[] values = {0, 1, 2, 3, 4};
	    pref05.setEntries(entries);
	    pref05.setIntEntryValues(values);
			  // The listener gets the anti-aliasing and crosshair boxes, the same pair that is
			  // passed to updateToggles below.
			  pref05.setOnPreferenceChangeListener(new VideoCodecChangeListener(this, appSettings, pref02, pref03, context));
			  pref05.setIcon(R.drawable.ic_engine_white_36dp);
			  preferenceScreen.addPreference(pref05);

	    // Applies the surface-decoder rule once for the stored setting, because change listeners
	    // only run on later edits.
	    updateToggles(appSettings, pref02, pref03);
	  setPreferenceScreen(preferenceScreen);
	}

	@Override
	public final void onResume() {
		// The action bar title is set again on every resume.
		FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(),
				getString(R.string.pref_app_video_summary));
		super.onResume();
	}			 }
