/*
 * Builds the app-wide UI preference screen in code and stores its values in the "app_settings"
 * shared preferences file. onCreate creates each preference, sets its key, default, entries and
 * icon, and attaches listeners that pass changes to the AppSettings instance or, for the
 * screen-bright checkbox, to this fragment. Several groups are added only outside the limited
 * flavor, and the TV recommendations checkbox only on devices reporting the leanback feature. The
 * screen-bright checkbox and dim-idle list are kept as fields so updateDimIdleEnabled can enable
 * or disable dimming from the stored bright value and the system brightness mode. onResume sets
 * the action bar title.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import android.content.Context;

public class AppUiSettingsFragment extends BasePreferenceFragment {
    /**
     * Created only when the build is not the limited flavor, so it stays null there; onCreate
     * checks it for null before touching dim-idle state.
     */
    public CheckBoxPreference screenBrightPreference;
    /**
     * Set in the same branch as screenBrightPreference; updateDimIdleEnabled dereferences it
     * without a check, so it may only be called after onCreate has built the non-limited screen.
     */
    public TypedListPreference dimIdlePreference;

    // Dimming on idle is available when the screen is kept bright or brightness is not automatic
    public final void updateDimIdleEnabled(boolean screenBright) {
        // The system setting is 1 in automatic mode; the default -1, used when the setting cannot
        // be read, counts as not automatic.
        boolean autoBrightness = Settings.System.getInt(requireActivity().getContentResolver(), "screen_brightness_mode", -1) == 1;
        TypedListPreference typedListPreference = this.dimIdlePreference;
        boolean enabled = true;
        // Dimming is disabled in one case only: screenBright false with automatic brightness, for
        // example screenBright=false and mode 1 gives disabled, while mode 0 or screenBright=true
        // gives enabled.
        if (!screenBright && autoBrightness) {
            enabled = false;
        }
        typedListPreference.setEnabled(enabled);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = requireContext();
        // Set before the screen is created and attached so that defaults and stored values are
        // read from and written to this named file.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen createPreferenceScreen = getPreferenceManager().createPreferenceScreen(context);
        // Gates the double-tap zoom checkbox, the display and controller group, and the network
        // category.
        boolean isLimitedFlavor = AppComponents.get(context).isLimitedFlavor;
        AppSettings appSettings = AppSettings.getInstance(context);
        ColorPickerPreference colorPickerPreference = new ColorPickerPreference(context);
        colorPickerPreference.setWidgetLayoutResource(R.layout.pref_widget_theme);
        boolean platformDetected = PlatformUtils.isBetaBuild;
        String[] colorNames;
        int[] colorIds;
        // Beta builds get a sixth theme, Blue, with id 5; names and ids are matched by index, so
        // both arrays must keep the same length.
        if (PlatformUtils.isBetaBuild) {
            colorNames = new String[]{"Cyan", "Orange", "Purple", "Green", "Red", "Blue"};
            colorIds = new int[]{0, 1, 2, 3, 4, 5};
        } else {
            colorNames = new String[]{"Cyan", "Orange", "Purple", "Green", "Red"};
            colorIds = new int[]{0, 1, 2, 3, 4};
        }
        colorPickerPreference.setEntries(colorNames);
        // Entry values are the ids as strings, so ids {0, 1, 2} become "0", "1", "2".
        CharSequence[] colorValues = new CharSequence[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colorValues[i] = Integer.toString(colorIds[i]);
        }
        colorPickerPreference.setEntryValues(colorValues);
        colorPickerPreference.setDialogTitle(R.string.pref_app_theme);
        int defaultFlags = 0;
        colorPickerPreference.setKey("theme");
        colorPickerPreference.setTitle(R.string.pref_app_theme);
        AppSettings appSettings2 = appSettings;
        // Default 0 is the id of the first entry, Cyan.
        colorPickerPreference.setDefaultValue(0);
        colorPickerPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 1));
        colorPickerPreference.setIcon(R.drawable.ic_format_color_fill_white_36dp);
        createPreferenceScreen.addPreference(colorPickerPreference);
        TypedListPreference localePreference = new TypedListPreference(context, (byte) 1);
        localePreference.setDialogTitle(R.string.pref_app_language);
        localePreference.setKey("locale");
        localePreference.setTitle(R.string.pref_app_language);
        localePreference.setDefaultValue(0);
        localePreference.setOnPreferenceChangeListener(new AppSettingsPreferenceListener(appSettings, (byte) 2));
        // Entries are matched by position to the int values on the next line, so index 2
        // "Bulgarian" stores 25 and index 24 "Spanish" stores 6.
        localePreference.setEntries(new String[]{"Auto", "English", "Bulgarian", "Chinese Simplified", "Chinese Traditional", "Czech", "Danish", "Dutch", "Finnish", "French", "German", "Greek", "Hungarian", "Bahasa Indonesia", "Italian", "日本語", "Korean", "Polish", "Portuguese Brazilian", "Portuguese Portugal", "Romanian", "Russian", "Slovak", "Slovenian", "Spanish", "Swedish", "Turkish", "Ukrainian", "Vietnamese"});
        // Each value from 0 to 28 appears once and does not follow list order; moving an entry
        // must move its value with it, or stored selections will point at another language.
        localePreference.setIntEntryValues(new int[]{0, 1, 25, 22, 24, 2, 3, 12, 7, 8, 4, 5, 9, 28, 10, 27, 11, 13, 14, 15, 16, 17, 18, 19, 6, 23, 26, 20, 21});
        localePreference.setIcon(R.drawable.ic_translate_white_36dp);
        createPreferenceScreen.addPreference(localePreference);
        if (!isLimitedFlavor) {
            CheckBoxPreference doubleTapZoomPreference = new CheckBoxPreference(context);
            doubleTapZoomPreference.setKey("pref_double_tap_zoom");
            doubleTapZoomPreference.setTitle(R.string.pref_app_double_tap_zoom);
            doubleTapZoomPreference.setDefaultValue(Boolean.TRUE);
            doubleTapZoomPreference.setIcon(R.drawable.ic_magnify_plus_white_36dp);
            // Throws NullPointerException if context is null and has no other effect.
            context.getClass();
            // Lazily creates the shared database with double-checked locking; the second read
            // inside the lock keeps two threads from each creating and loading an instance.
            CamerasDatabase database = CamerasDatabase.instance;
            if (database == null) {
                synchronized (CamerasDatabase.lock) {
                    database = CamerasDatabase.instance;
                    if (database == null) {
                        database = new CamerasDatabase();
                        CamerasDatabase.instance = database;
                        database.load(context);
                        Log.i("DB", "Loaded cameras database");
                    }
                }
            }
            // The checkbox is still shown when isTagExclusive(null) returns true, but it is
            // disabled.
            doubleTapZoomPreference.setEnabled(!database.isTagExclusive(null));
            createPreferenceScreen.addPreference(doubleTapZoomPreference);
        }
        CheckBoxPreference showButtonsPreference = new CheckBoxPreference(context);
        showButtonsPreference.setKey("pref_show_buttons");
        showButtonsPreference.setTitle(R.string.pref_app_show_buttons);
        showButtonsPreference.setDefaultValue(Boolean.FALSE);
        showButtonsPreference.setIcon(R.drawable.ic_instagram_white_36dp);
        createPreferenceScreen.addPreference(showButtonsPreference);
        CheckBoxPreference useSwipesPreference = new CheckBoxPreference(context);
        useSwipesPreference.setKey("use_swipes");
        useSwipesPreference.setTitle(R.string.pref_app_swipe);
        useSwipesPreference.setDefaultValue(Boolean.FALSE);
        useSwipesPreference.setIcon(R.drawable.ic_gesture_swipe_white_36dp);
        createPreferenceScreen.addPreference(useSwipesPreference);
        context.getClass();
        // Scans the system features for leanback; the break stops at the first match, so the TV
        // recommendations checkbox is added at most once and is skipped when the PlatformUtils
        // tablet check returns true.
        for (FeatureInfo featureInfo : context.getPackageManager().getSystemAvailableFeatures()) {
            if ("android.software.leanback".equals(featureInfo.name)) {
                if (!PlatformUtils.isAmazonFireTablet()) {
                    CheckBoxPreference tvRecommendationsPreference = new CheckBoxPreference(context);
                    tvRecommendationsPreference.setKey("tv_recommendations");
                    tvRecommendationsPreference.setTitle(R.string.pref_app_tv_recommendations);
                    tvRecommendationsPreference.setDefaultValue(Boolean.TRUE);
                    tvRecommendationsPreference.setIcon(R.drawable.ic_monitor_white_36dp);
                    createPreferenceScreen.addPreference(tvRecommendationsPreference);
                }
                break;
            }
        }
        if (!isLimitedFlavor) {
            CheckBoxPreference keepScreenOnPreference = new CheckBoxPreference(context);
            keepScreenOnPreference.setKey("keep_screen_on");
            keepScreenOnPreference.setTitle(R.string.pref_app_keep_screen_on_title);
            keepScreenOnPreference.setDefaultValue(Boolean.TRUE);
            keepScreenOnPreference.setIcon(R.drawable.ic_brightness_7_white_36dp);
            createPreferenceScreen.addPreference(keepScreenOnPreference);
            CheckBoxPreference brightPreference = new CheckBoxPreference(context);
            // Stored in the field so the check at the end of onCreate can read its key.
            this.screenBrightPreference = brightPreference;
            brightPreference.setKey("pref_screen_bright");
            this.screenBrightPreference.setTitle(R.string.pref_app_bright_title);
            this.screenBrightPreference.setDefaultValue(Boolean.FALSE);
            // The listener receives this fragment, so changes to this checkbox are handled with
            // access to the fragment and its fields.
            this.screenBrightPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler4(this, (byte) 3));
            this.screenBrightPreference.setIcon(R.drawable.ic_brightness_7_white_36dp);
            createPreferenceScreen.addPreference(this.screenBrightPreference);
            TypedListPreference dimIdle = new TypedListPreference(context, (byte) 1);
            this.dimIdlePreference = dimIdle;
            // Entries are percentages, hence the " (%)" suffix on the dialog title.
            dimIdle.setDialogTitle(getString(R.string.pref_app_dim_idle_title) + " (%)");
            this.dimIdlePreference.setKey("pref_dim_idle");
            this.dimIdlePreference.setTitle(R.string.pref_app_dim_idle_title);
            // The default -1 matches the first entry, "No"; entries and values pair by index, so
            // "40%" stores 40.
            this.dimIdlePreference.setDefaultValue(-1);
            this.dimIdlePreference.setEntries(new String[]{getString(R.string.dialog_button_no), "10%", "40%", "80%"});
            this.dimIdlePreference.setIntEntryValues(new int[]{-1, 10, 40, 80});
            this.dimIdlePreference.setOnPreferenceChangeListener(new AppSettingsPreferenceListener(appSettings, (byte) 3));
            this.dimIdlePreference.setIcon(R.drawable.ic_brightness_5_white_36dp);
            createPreferenceScreen.addPreference(this.dimIdlePreference);
            CheckBoxPreference gamingControllerPreference = new CheckBoxPreference(context);
            gamingControllerPreference.setKey("gaming_controller");
            gamingControllerPreference.setTitle(R.string.pref_app_gaming_controller_title);
            gamingControllerPreference.setSummary(R.string.pref_app_gaming_controller_summary);
            gamingControllerPreference.setDefaultValue(Boolean.FALSE);
            gamingControllerPreference.setIcon(R.drawable.ic_google_controller_white_36dp);
            createPreferenceScreen.addPreference(gamingControllerPreference);
        }
        RefreshPreference refreshPreference = new RefreshPreference(context, (byte) 2);
        refreshPreference.setDialogTitle(getString(R.string.pref_app_sequence_timeout_title) + " (sec)");
        refreshPreference.setKey("pref_sequence_timeout");
        refreshPreference.setTitle(R.string.pref_app_sequence_timeout_title);
        // Default 15, in the seconds the dialog title names.
        refreshPreference.setDefaultValue(15);
        // The number input class allows only unsigned whole digits, and select-all on focus makes
        // typing replace the old value.
        refreshPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        refreshPreference.getEditText().setSelectAllOnFocus(true);
        refreshPreference.setOnPreferenceChangeListener(new AppSettingsPreferenceListener(appSettings, (byte) 4));
        refreshPreference.setIcon(R.drawable.ic_restore_clock_white_36dp);
        createPreferenceScreen.addPreference(refreshPreference);
        PreferenceCategory autostartCategory = new PreferenceCategory(context);
        autostartCategory.setTitle(getString(R.string.pref_app_autostart_summary).toUpperCase());
        // The category is added to the screen before its children, so it is already attached to
        // the preference manager when they are added.
        createPreferenceScreen.addPreference(autostartCategory);
        CheckBoxPreference startOnSequencePreference = new CheckBoxPreference(context);
        startOnSequencePreference.setKey("start_on_live_view_sequence");
        startOnSequencePreference.setTitle(R.string.pref_app_start_on_live_view_sequence);
        startOnSequencePreference.setDefaultValue(Boolean.FALSE);
        startOnSequencePreference.setIcon(R.drawable.ic_restore_clock_white_36dp);
        autostartCategory.addPreference(startOnSequencePreference);
        CheckBoxPreference startOnBootPreference = new CheckBoxPreference(context);
        startOnBootPreference.setKey("start_on_boot");
        startOnBootPreference.setTitle(R.string.pref_app_start_on_boot_live_view);
        startOnBootPreference.setDefaultValue(Boolean.FALSE);
        startOnBootPreference.setIcon(R.drawable.ic_restart_white_36dp);
        autostartCategory.addPreference(startOnBootPreference);
        if (!isLimitedFlavor) {
            PreferenceCategory networkCategory = new PreferenceCategory(context);
            networkCategory.setTitle(getString(R.string.pref_app_network_summary).toUpperCase());
            // Same order as the autostart category: attach the category first, then add its
            // children.
            createPreferenceScreen.addPreference(networkCategory);
            TypedListPreference allowNetworkPreference = new TypedListPreference(context, (byte) 1);
            allowNetworkPreference.setEntries(new String[]{getString(R.string.pref_app_allow_network_all), getString(R.string.pref_app_allow_network_wifi)});
            // "All" stores 0 and the Wi-Fi option stores 1, matched by index.
            allowNetworkPreference.setIntEntryValues(new int[]{0, 1});
            allowNetworkPreference.setDialogTitle(R.string.pref_app_allow_network_title);
            allowNetworkPreference.setKey("pref_allow_network");
            allowNetworkPreference.setTitle(R.string.pref_app_allow_network_title);
            allowNetworkPreference.setDefaultValue(0);
            allowNetworkPreference.setIcon(R.drawable.ic_wifi_white_36dp);
            networkCategory.addPreference(allowNetworkPreference);
            SwitchPreference2 autodetectPreference = new SwitchPreference2(context, (byte) 0);
            autodetectPreference.flag = false;
            autodetectPreference.setKey("autodetect_hostname");
            autodetectPreference.setTitle(R.string.pref_app_autodetect_network);
            autodetectPreference.setDefaultValue(Boolean.TRUE);
            autodetectPreference.setIcon(R.drawable.ic_access_point_network_white_36dp);
            networkCategory.addPreference(autodetectPreference);
        }
        // Attached only after every preference and category is built, so the whole tree binds to
        // the shared preferences at once.
        setPreferenceScreen(createPreferenceScreen);
        // Applies the initial dim-idle enabled state from the stored bright value, or false if
        // none is stored; in the limited flavor the field is null and this is skipped, and any
        // exception is only printed so the screen still appears.
        try {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
            CheckBoxPreference currentBrightPreference = this.screenBrightPreference;
            if (currentBrightPreference != null) {
                updateDimIdleEnabled(sharedPreferences.getBoolean(currentBrightPreference.getKey(), false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        // The title comes from a string resource and is set on each resume, so it is restored when
        // the user returns from another screen.
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_app_ui_summary));
        super.onResume();
    }

    @Override
    public final String getHelpUrl() {
        // The help address comes from a string resource, so it can vary with the app's locale.
        return requireContext().getString(R.string.url_help_app_ui);
    }
}
