/*
 * Builds and drives the settings screen for one camera, chosen by the id in the fragment
 * arguments, from preferences grouped as status, main, login and advanced. onCreate creates every
 * preference once, with keys derived from the camera id, and later code only adds them to or
 * removes them from the main and login categories, so the same objects are reused on each rebuild.
 * applyVendorModel is the central rebuild: it clears both categories and refills them through
 * updateMainPreferences and updateLoginPreferences, based on the vendor, model and streaming
 * protocol. Vendor, model and port changes post a shared refresh task on a main-thread Handler
 * with a 500 ms debounce, and background probes run on a single-thread executor that onDestroy
 * shuts down. A static helper also builds a live view dialog that shows stream statistics.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.core.VendorSettings;
import com.selsavo.ui.widget.ImageLayout;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera configuration UI.
 */
@SuppressWarnings("deprecation")
public class CameraSettingsFragment2 extends BasePreferenceFragment {

    /**
     * Tag for every Log call in this class, and the prefix of the statistics Timer thread name
     * built in createLiveViewDialog.
     */
    private static final String TAG = "ht0";

    public static final int INITIAL_STATE = 0;

    /**
     * Entry looked up by mCameraId in onCreate. If the lookup fails, the activity is finished and
     * onResume skips its rebuild when this is null; every other method dereferences it without a
     * check.
     */
    public CameraEntry mCamera;
    /**
     * Read from the arguments with -1 as the default. Every preference key comes from it through
     * CameraConfigStore, and saveSettings and reloadCameraSettings use it to find the stored
     * settings.
     */
    public int mCameraId;
    /**
     * Instance-level holder; createLiveViewDialog is static and creates its own local instance
     * under the same name.
     */
    public final CameraLoginDialogs callbackHolder = new CameraLoginDialogs();

    /**
     * The preferences below are created once in onCreate. The update methods attach them to
     * mainCategory or loginCategory and detach them again, rather than recreating them, so titles
     * set for one vendor must be reset for the next.
     */
    public PasswordPreference2 namePreference;
    /**
     * Holds the protocol number as a string; getProtocolValue parses it, and updateProtocolEntries
     * replaces its choices from the camera's flags.
     */
    public TypedListPreference protocolPreference;
    public SearchableListPreference vendorPreference;
    public PasswordPreference2 urlPreference;
    public P2pUidPreference p2pUidPreference;
    public HostnameItemView hostnamePreference;
    public PortPreference httpPortPreference;
    public PasswordPreference2 usernamePreference;
    public PasswordPreference passwordPreference;
    public PasswordPreference2 cloudUsernamePreference;
    public PasswordPreference cloudPasswordPreference;
    public TypedListPreference authTypePreference;
    public LocalPortPreference rtspPortPreference;
    public SearchableListPreference modelPreference;
    /**
     * Gets its title from the model comment in applyVendorModel, and updateMainPreferences adds it
     * only when its summary is non-empty.
     */
    public CustomPreference urlInfoPreference;
    /**
     * Both categories are emptied with removeAll before each refill, because the fill methods add
     * preferences and do not remove them.
     */
    public PreferenceCategory mainCategory;
    public PreferenceCategory loginCategory;
    public SwitchPreference2 connectionTypePreference;

    /**
     * A dialog, if any, that onPause dismisses so it does not stay on screen while the fragment is
     * paused.
     */
    public AlertDialog pendingDialog;

    /**
     * Set by scheduleProbe(true) even when a probe is already running and no new probe is
     * submitted; scheduleProbe never clears it.
     */
    public boolean restartRequested = false;
    /**
     * A single shared instance, so handler.removeCallbacks can cancel an earlier posting before a
     * new delayed one is queued.
     */
    public final ContextRunnable refreshTask = new ContextRunnable(this, (byte) 4);
    /**
     * Bound to the main looper, so posted tasks run on the UI thread; onDestroy removes everything
     * still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread, so background probes run one at a time in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AlertDialog liveViewDialog;
    /**
     * Its enabled state follows cameraSettings.enabled in updateFromSettings; onResume starts its
     * check with the camera's ports and settings.
     */
    public CameraStatusPreference2 statusPreference;
    /**
     * Titled "Camera ID" and stored under the same uidKey as p2pUidPreference, so both read and
     * write one stored value. Its showProgress flag is what keeps scheduleProbe from starting
     * overlapping probes.
     */
    public EntryListPreference clearArchivePreference;

    // Populate ListPreference with all models of the given vendor
    public static void setEntriesForVendor(ListPreference preference, String vendor, boolean selectFirst) {
        // When the vendor is not found the preference is left untouched. Otherwise entries and
        // entry values are the same array of model names, so the stored value is the model name
        // itself, in the key set's iteration order.
        VendorModelRegistry hostInfo = VendorsDatabase.get(preference.getContext()).findVendor(vendor);
        if (hostInfo != null) {
            Set<String> models = hostInfo.models.keySet();
            String[] modelArray = models.toArray(new String[models.size()]);
            preference.setEntries(modelArray);
            preference.setEntryValues(modelArray);
            // Callers pass true after a vendor change so the model becomes one that belongs to the
            // new vendor; onResume passes false to keep the stored model.
            if (selectFirst)
                preference.setValueIndex(0);
            int count = modelArray.length;
        }
    }

    /**
     * Inflates the statistics layout, labels each row, wires the authentication, dismiss and show
     * listeners, shows the dialog and returns it already showing. The show and dismiss listeners
     * get the same Timer, and the dismiss action passed in goes only to the LiveViewCallback.
     */
    public static AlertDialog createLiveViewDialog(Context context,
                                                  CameraEntry entry,
                                                  int cameraId,
                                                  boolean isSubWindow,
                                                  Runnable runnableOnDismiss) {

        View layout = LayoutInflater.from(context).inflate(R.layout.pref_liveview, null);

        HorizontalScrollView parametersScroll = layout.findViewById(R.id.parameters_scroll);
        ImageLayout imageView = layout.findViewById(R.id.video1);

        // Value views, filled later by the show listener; the views ending in "1" below are their
        // labels.
        TextView textProtocol = layout.findViewById(R.id.text_protocol);
        TextView textDisplayedFps = layout.findViewById(R.id.text_displayed_fps);
        TextView textReceivedFps = layout.findViewById(R.id.text_received_fps);
        TextView textDroppedFps = layout.findViewById(R.id.text_dropped_fps);
        View imageFpsDropped = layout.findViewById(R.id.image_alert);
        TextView textDataRate = layout.findViewById(R.id.text_data_rate);
        TextView textResolution = layout.findViewById(R.id.text_resolution);
        TextView textCodec = layout.findViewById(R.id.text_codec);
        TextView textChannel = layout.findViewById(R.id.text_channel);
        TextView textSecurity = layout.findViewById(R.id.text_security);
        TextView textInfo = layout.findViewById(R.id.text_info);

        // Label views, each set here to its localized title followed by a colon.
        TextView textProtocol1 = layout.findViewById(R.id.text_protocol_text);
        TextView textDisplayedFps1 = layout.findViewById(R.id.text_displayed_fps_text);
        TextView textReceivedFps1 = layout.findViewById(R.id.text_received_fps_text);
        TextView textDroppedFps1 = layout.findViewById(R.id.text_dropped_fps_text);
        TextView textDataRate1 = layout.findViewById(R.id.text_data_rate_text);
        TextView textResolution1 = layout.findViewById(R.id.text_resolution_text);
        TextView textCodec1 = layout.findViewById(R.id.text_codec_text);
        TextView textChannel1 = layout.findViewById(R.id.text_channel_text);
        TextView textSecurity1 = layout.findViewById(R.id.text_security_text);
        TextView textInfo1 = layout.findViewById(R.id.text_info_text);

        View imageCopy = layout.findViewById(R.id.copy);
        // The copy button is bound to the info value view, so its action works on whatever text
        // that view holds.
        imageCopy.setOnClickListener(new ClickActionListener(context, textInfo, (byte) 1));

        // In a sub-window the protocol and data-rate rows are hidden, label and value alike; the
        // remaining rows stay visible.
        if (isSubWindow) {
            textProtocol.setVisibility(View.GONE);
            textProtocol1.setVisibility(View.GONE);
            textDataRate.setVisibility(View.GONE);
            textDataRate1.setVisibility(View.GONE);
        }

        textProtocol1.setText(context.getString(R.string.pref_cam_protocol_title) + ":");
        textDisplayedFps1.setText(context.getString(R.string.pref_cam_displayed_frames) + ":");
        textReceivedFps1.setText(context.getString(R.string.pref_cam_received_frames) + ":");
        textDroppedFps1.setText(context.getString(R.string.pref_cam_dropped_frames) + ":");
        textDataRate1.setText(context.getString(R.string.pref_cam_data_rate) + ":");
        textResolution1.setText(context.getString(R.string.pref_cam_resolution) + ":");
        textCodec1.setText(context.getString(R.string.pref_cam_codec) + ":");
        textChannel1.setText(context.getString(R.string.pref_cam_channel_title) + ":");
        textSecurity1.setText(context.getString(R.string.pref_cam_security) + ":");
        textInfo1.setText(context.getString(R.string.pref_cam_info) + ":");

        // java.util.Timer starts its thread when constructed, so this one instance is handed to
        // both the show listener and the dismiss listener rather than each making its own.
        final Timer timer = new Timer(TAG + "::Statistics");

        // Make the dialog window bigger
        layout.setMinimumHeight(10000);
        // Large minimums make the layout ask for more room than a screen offers, so the dialog
        // grows as far as its window allows.
        layout.setMinimumWidth(10000);

        // Live view dialog
        AlertDialog dialog = new MaterialAlertDialogBuilder(context, 0)
                .setView(layout)
                .setPositiveButton(R.string.dialog_button_close, null)
                .create();

        // Created before the dialog is shown and not shown here; only the show listener receives
        // it. Duration -2 is Snackbar.LENGTH_INDEFINITE, so once shown it stays until dismissed or
        // its action is used.
        final Snackbar snackbar = Snackbar.make(dialog.findViewById(android.R.id.content),
                R.string.pref_cam_too_many_frames_dropped,
                -2);
        snackbar.setAction(R.string.dialog_button_go, new ClickListener2((byte) 0));
        // When a theme attribute cannot be resolved, the color falls back to 0, which as an
        // Android color int is fully transparent.
        Integer accentColor = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccent);
        snackbar.setActionTextColor(accentColor != null ? accentColor.intValue() : 0);
        View snackbarView = snackbar.getView();
        Integer greyedColor = CameraUtils3.getThemeColorOrNull(context, R.attr.colorAccentGreyed);
        snackbarView.setBackgroundColor(greyedColor != null ? greyedColor.intValue() : 0);

        // The one-element array lets the authentication listener and the dismiss listener share a
        // mutable Dialog reference: a dialog stored in slot 0 by one is visible to the other.
        final CameraLoginDialogs callbackHolder = new CameraLoginDialogs();
        final Dialog[] dialogEvent = new Dialog[] {null};
        // The callback is passed only to the authentication listener, which hands it the dialog,
        // camera, id, dismiss action and image view it needs.
        final LiveViewCallback liveViewCallback = new LiveViewCallback(dialog, entry, context, cameraId, runnableOnDismiss, imageView);

        LiveViewAuthListener authCallback = new LiveViewAuthListener(dialog, context, dialogEvent, callbackHolder, entry, liveViewCallback);

        // Set before show so authentication requests raised while the stream starts already reach
        // the listener.
        imageView.setAuthenticationListener(authCallback);

        dialog.setOnDismissListener(new LiveViewDismissListener(imageView, dialogEvent, entry, timer));

        // All listeners must be attached before dialog.show() below, because show triggers the
        // show listener, which receives every value view, the timer, the snackbar and the copy
        // button.
        final CameraInfoOnShowListener dialogShowListener = new CameraInfoOnShowListener(parametersScroll, context, entry, cameraId, imageView, textProtocol, isSubWindow,
                textChannel, textChannel1, textResolution, textDisplayedFps, textReceivedFps, textDroppedFps, textDataRate, textCodec, textSecurity,
                textInfo, timer, layout, imageFpsDropped, snackbar, imageCopy, dialog);
        dialog.setOnShowListener(dialogShowListener);
        dialog.show();

        return dialog;
    }

    /**
     * Parses the stored protocol string, so "7" gives 7. A null or non-numeric value throws, gets
     * logged, and yields -1, which matches none of the protocol numbers the callers compare
     * against.
     */
    public final short getProtocolValue() {
        try {
            return Short.parseShort(protocolPreference.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Checks the UID by vendor, model and protocol, in this order: Tapo first, then Foscam/Ebode
     * or Eufy, which accept any UID, then Reolink with protocol 7 or 8, then the HiChip/CamHi
     * model, then a default of exactly 20 characters. An empty UID passes only the
     * Foscam/Ebode/Eufy rule.
     */
    public final boolean isValidUid(String uid) {
        short protocol = getProtocolValue();
        String vendor = vendorPreference.getValue();
        String model = modelPreference.getValue();
        int length = uid.length();
        if ("Tapo".equals(vendor)) {
            // String.matches tests the whole string, so a Tapo UID of 16 to 128 letters, digits,
            // underscores or hyphens passes, and any other character fails; the protocol is not
            // consulted here.
            return uid.matches("[A-Za-z0-9_-]{16,128}");
        }
        if (!FrameDecoder.isFoscamOrEbode(protocol, vendor) && !"Eufy".equals(vendor)) {
            if ("Reolink".equals(vendor) && (protocol == 8 || protocol == 7)) {
                return length == 16;
            }
            // The model rule is reached only for vendors not handled above; for example
            // "ABCD-123456-ABCDE" is 17 characters with a hyphen and passes, while the same text
            // without hyphens fails.
            if ("HiChip/CamHi".equals(model)) {
                return length >= 17 && length <= 19 && uid.indexOf('-') != -1;
            }
            return length == 20;
        }
        return true;
    }

    /**
     * Starts a background probe unless one is already marked in progress. Until showProgress
     * becomes false again, further calls submit nothing but can still set restartRequested.
     */
    public final void scheduleProbe(boolean restart) {
        if (restart)
            restartRequested = true;
        EntryListPreference pref = clearArchivePreference;
        if (!pref.showProgress) {
            pref.showProgress = true;
            // The progress view exists only once the preference has been bound to a row; when it
            // is null, the UI update is skipped but the probe is still submitted.
            View view = pref.progressView;
            // Posting through the view runs the progress update on the UI thread, after the view's
            // pending layout work.
            if (view != null)
                view.post(new BackgroundTask3(pref, (byte) 0));
            ContextRunnable signIn = new ContextRunnable(this, (byte) 0);
            executor.execute(signIn);
        }
    }

    /**
     * Handles a model choice: adjusts port defaults, restarts the debounced refresh, then rebuilds
     * both categories with the current protocol. With no vendor preference the vendor is taken as
     * "(ONVIF)", the same default onCreate gives that preference.
     */
    public final void onModelSelected(Context context, String name) {
        String vendor = vendorPreference == null ? "(ONVIF)" : vendorPreference.getValue();
        // Integer.parseInt(Integer.toString(x)) gives back x for any int, so the current port
        // numbers are passed unchanged; updatePortDefaults only replaces ports still at 80 or 554.
        updatePortDefaults(vendor, Integer.parseInt(Integer.toString(httpPortPreference.port)),
                Integer.parseInt(Integer.toString(rtspPortPreference.port)), name);

        final Handler h = handler;
        final Runnable postRunnable = refreshTask;
        // Remove previous callback and delay new one
        h.removeCallbacks(postRunnable);
        h.postDelayed(postRunnable, 500);
        // The rebuild comes last so the recreated rows show the port values set just above.
        applyVendorModel(context, vendor, name, getProtocolValue());
    }

    /**
     * Fills loginCategory, which the caller must have emptied, by vendor, model and protocol.
     * Orders 0 to 2 hold local credentials or the authentication type, 3 a sign-in flow or
     * country, 4 and 5 cloud credentials; the Camera ID row goes at 2, 4 or 5, and a probe is
     * started when that row is added.
     */
    public final void updateLoginPreferences(final String vendor, final String model, short streamingProtocol) {
        boolean isHichip = "HiChip/CamHi".equals(model);
        boolean isOnvifOnly = FrameDecoder.isLegacyVendor(vendor, model, streamingProtocol);
        boolean isFoscamOrEbode = FrameDecoder.isFoscamOrEbode(streamingProtocol, vendor);
        boolean isNest = "Nest".equals(vendor);
        boolean isTuya = "Tuya".equals(vendor);

        /* Credentials */
        usernamePreference.setTitle(isNest ? R.string.nest_client_id : R.string.pref_cam_username_title);
        usernamePreference.setDialogTitle(isNest ? R.string.nest_client_id : R.string.pref_cam_username_dialog_title);
        passwordPreference.setTitle(isNest ? R.string.nest_client_secret : R.string.pref_cam_password_title);
        passwordPreference.setDialogTitle(isNest ? R.string.nest_client_secret : R.string.pref_cam_password_dialog_title);

        // Tapo with protocol 8 skips this whole block, so it shows only the Tapo rows added
        // further down.
        if (!"Tapo".equals(vendor) || streamingProtocol != 8) {
            // Password only, at order 0: for legacy vendors, or for protocol 7 unless the vendor
            // is Xiaomi, Reolink or Foscam/Ebode or the model is HiChip/CamHi.
            if (isOnvifOnly || (streamingProtocol == 7 && !"Xiaomi".equals(vendor) && !"Reolink".equals(vendor) && !isFoscamOrEbode && !isHichip)) {
                passwordPreference.setOrder(0);
                loginCategory.addPreference(passwordPreference);
            } else if (mCamera.isSupported() && !"Reolink".equals(vendor) && !"Tapo".equals(vendor) && (!CameraAccountStore.CLOUD_VENDORS.contains(vendor) || CameraAccountStore.usesStoredAccount(mCamera.cameraSettings, streamingProtocol))) {
                // Gives the camera its context and settings, as a camera tile does.
                mCamera.initialize(requireContext());
                // Used instead of local credentials for supported cameras other than Reolink and
                // Tapo, when the vendor is not a cloud vendor or already uses a stored account;
                // "Wyze Labs" is passed to the sign-in row as "Wyze".
                CloudSignInPreference signIn = new CloudSignInPreference(requireContext(), mCamera, "Wyze Labs".equals(vendor) ? "Wyze" : vendor, new VendorLoginListener(this, isTuya, vendor));
                loginCategory.addPreference(signIn);
            } else {
                // Fallback: username and password at orders 0 and 1. Reolink with protocol 7 and
                // Tapo outside protocol 8 land here too, because the branch above excludes them.
                usernamePreference.setOrder(0);
                loginCategory.addPreference(usernamePreference);

                passwordPreference.setOrder(1);
                loginCategory.addPreference(passwordPreference);

                // Authentication type is not shown for models with a fixed type, Nest and Tuya
                VendorModelRegistry info = VendorsDatabase.get(getContext()).findVendor(vendor);
                // An unknown vendor or model gives null settings, so isPlayback is false and the
                // type row is still added, except for Nest and Tuya.
                VendorSettings.ModelSettings modelSettings = info == null ? null : info.findModel(model);
                boolean isPlayback = modelSettings != null && modelSettings.httpEngine == 2;
                if (!isPlayback && !isNest && !isTuya) {
                    authTypePreference.setOrder(2);
                    loginCategory.addPreference(authTypePreference);
                }
            }
        }

        // Tapo always gets a sign-in row at order 3; the cloud username and password at 4 and 5
        // appear only when the camera does not use a stored account. Outside protocol 8 these
        // follow the local credentials added above.
        if ("Tapo".equals(vendor)) {
            // Gives the camera its context and settings, as a camera tile does.
            mCamera.initialize(requireContext());
            CloudSignInPreference flowManager = new CloudSignInPreference(requireContext(), mCamera, vendor, new ContextRunnable(this, (byte) 3));
            flowManager.setOrder(3);
            loginCategory.addPreference(flowManager);

            List<?> cloudVendors = CameraAccountStore.CLOUD_VENDORS;
            if (!CameraAccountStore.usesStoredAccount(mCamera.cameraSettings, streamingProtocol)) {
                cloudUsernamePreference.setOrder(4);
                loginCategory.addPreference(cloudUsernamePreference);

                cloudPasswordPreference.setOrder(5);
                loginCategory.addPreference(cloudPasswordPreference);
            }
        }

        // Reolink mirrors Tapo, with its own sign-in action. Unless the vendor counts as legacy,
        // its local username, password and authentication type were already added at orders 0 to 2
        // by the fallback branch.
        if ("Reolink".equals(vendor)) {
            // Gives the camera its context and settings, as a camera tile does.
            mCamera.initialize(requireContext());
            CloudSignInPreference flowManager = new CloudSignInPreference(requireContext(), mCamera, vendor, new ContextRunnable(this, (byte) 6));
            flowManager.setOrder(3);
            loginCategory.addPreference(flowManager);

            List<?> cloudVendors = CameraAccountStore.CLOUD_VENDORS;
            if (!CameraAccountStore.usesStoredAccount(mCamera.cameraSettings, streamingProtocol)) {
                cloudUsernamePreference.setOrder(4);
                loginCategory.addPreference(cloudUsernamePreference);

                cloudPasswordPreference.setOrder(5);
                loginCategory.addPreference(cloudPasswordPreference);
            }
        }

        // The country row is not persistent: its value comes from PreferenceWriter and its changes
        // go through the listener, not through this fragment's shared preferences.
        if (isTuya) {
            // Add country for Tuya
            ColoredSummaryListPreference countryPreference = new ColoredSummaryListPreference(requireContext());
            countryPreference.setPersistent(false);
            countryPreference.setTitle(R.string.tuya_account_country);
            countryPreference.setDialogTitle(R.string.tuya_account_country);
            countryPreference.setOrder(3);
            String[] countries = TuyaCountries.CODES.keySet().toArray(new String[0]);
            // Codes are sorted before the names are built, so names[i] and codes[i] stay
            // index-aligned as entries and entry values; names use the device's default locale.
            Arrays.sort(countries, Comparator.comparing(new LocaleKeyExtractor((byte) 1)));
            String[] countryNames = new String[countries.length];
            for (int i = 0; i < countries.length; i++)
                countryNames[i] = new Locale("", countries[i]).getDisplayCountry();
            countryPreference.setEntries(countryNames);
            countryPreference.setEntryValues(countries);
            countryPreference.setValue(PreferenceWriter.getCountry(requireContext(), mCamera.cameraSettings));
            // getEntry returns the entry whose value matches the current one; if the stored code
            // is not in the list, there is no match and the summary is cleared.
            countryPreference.setSummary(countryPreference.getEntry());
            countryPreference.setIcon(R.drawable.ic_lock_white_36dp);
            countryPreference.setOnPreferenceClickListener(new CountryClickListener(this, countryPreference, (byte) 0));
            countryPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, countryPreference, countryNames, (byte) 1));
            loginCategory.addPreference(countryPreference);
        }

        // Eufy lists every ISO country code, with entries shown as the name followed by the code,
        // such as "France (FR)" in an English locale, so countries whose names look alike can
        // still be told apart.
        if ("Eufy".equals(vendor)) {
            // Add country for Eufy
            ColoredSummaryListPreference countryPreference = new ColoredSummaryListPreference(requireContext());
            countryPreference.setPersistent(false);
            countryPreference.setTitle(R.string.eufy_account_country);
            countryPreference.setDialogTitle(R.string.eufy_account_country);
            countryPreference.setOrder(3);
            String[] codes = Locale.getISOCountries();
            Arrays.sort(codes, Comparator.comparing(new LocaleKeyExtractor((byte) 2)));
            String[] countries = new String[codes.length];
            for (int i = 0; i < codes.length; i++)
                countries[i] = new Locale("", codes[i]).getDisplayCountry() + " (" + codes[i] + ")";

            countryPreference.setEntries(countries);
            countryPreference.setEntryValues(codes);
            Context context = requireContext();
            CameraSettings cameraSettings = mCamera.cameraSettings;
            HashMap<?, ?> regions = EufyCameraSource.deviceCache;
            // The stored Eufy country is resolved from the context and the camera's settings; as
            // with Tuya, the row is not persistent.
            countryPreference.setValue(EufyDeviceCache.resolveCountry(context, cameraSettings));
            countryPreference.setSummary(countryPreference.getEntry());
            countryPreference.setIcon(R.drawable.ic_lock_white_36dp);
            countryPreference.setOnPreferenceClickListener(new CountryClickListener(this, countryPreference, (byte) 1));
            countryPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this, countryPreference, countries, (byte) 0));
            loginCategory.addPreference(countryPreference);
        }

        // Nest uses order 2 for the project ID, the slot the authentication type would take, which
        // Nest never shows, and 3 for its sign-in row.
        if (isNest) {
            // Add project ID Nest SDM
            final PasswordPreference2 projectPreference = new PasswordPreference2(requireContext(), (byte) 1);
            projectPreference.setPersistent(false);
            projectPreference.setTitle(R.string.nest_project_id);
            projectPreference.setDialogTitle(R.string.nest_project_id);
            projectPreference.setOrder(2);
            projectPreference.setIcon(R.drawable.ic_lock_white_36dp);
            // Plain text without keyboard suggestions, so the keyboard does not autocorrect the
            // project ID.
            projectPreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            projectPreference.setText(NestSessions.getProjectId(requireContext(), mCamera.cameraSettings));
            projectPreference.setOnPreferenceClickListener(new CountryClickListener(this, projectPreference, (byte) 2));
            projectPreference.setOnPreferenceChangeListener(new DependentPreferenceListener(this, projectPreference, (byte) 6));
            loginCategory.addPreference(projectPreference);

            // Nest sign in
            Preference signInPreference = new Preference(requireContext());
            signInPreference.setPersistent(false);
            signInPreference.setTitle(R.string.nest_sign_in);
            signInPreference.setSummary(R.string.nest_sign_in_summary);
            signInPreference.setIcon(R.drawable.ic_lock_white_36dp);
            signInPreference.setOrder(3);
            signInPreference.setOnPreferenceClickListener(new NavigationClickListener(this, (byte) 0));
            loginCategory.addPreference(signInPreference);
        }

        // Unless the vendor is Reolink or Tapo on protocol 8, the Camera ID row is added only when
        // the vendor is neither Reolink nor Tapo and hasFlag(256, ...) holds for the value
        // returned by getRecordCount; Reolink and Tapo on other protocols never get it.
        boolean isReolinkP2p = "Reolink".equals(vendor) && streamingProtocol == 8;
        boolean isTapoP2p = "Tapo".equals(vendor) && streamingProtocol == 8;
        if (!isReolinkP2p && !isTapoP2p && ("Reolink".equals(vendor) || "Tapo".equals(vendor)
                || !DeviceUtils.hasFlag(256, ((DelegatingCameraConnection) mCamera.getCameraImplChecked()).delegate.getRecordCount())))
            return;
        // Order 4 for Nest (after project ID 2 and sign-in 3), 2 for plain vendors, and 5
        // otherwise; for example Tuya puts it after the country at 3, and Reolink on protocol 8
        // puts it after the cloud username at 4.
        clearArchivePreference.setOrder(isNest ? 4 : !isReolinkP2p && !isTapoP2p && !isTuya && !CameraAccountStore.CLOUD_VENDORS.contains(vendor) ? 2 : 5);
        loginCategory.addPreference(clearArchivePreference);
        // Starts the probe that fills this row; nothing is submitted if one is already in
        // progress.
        scheduleProbe(false);
    }

    /**
     * Fills mainCategory, which the caller must have emptied. Name, vendor, model and URL info
     * take orders 0 to 3, then exactly one connection group: the URL for "Generic URL", the UID
     * for protocol 7, host plus ports for protocols other than 8, and none for protocol 8.
     */
    public final void updateMainPreferences(String vendor, String model, short streamingProtocol) {
        boolean isGenericUrl = "Generic URL".equals(model);
        boolean isOnvifOnly = FrameDecoder.isLegacyVendor(vendor, model, streamingProtocol);
        boolean isHichip = "HiChip/CamHi".equals(model);

        namePreference.setOrder(0);
        mainCategory.addPreference(namePreference);

        // Setting the value here also stores it, so a rebuild with a different vendor than the
        // stored one persists that vendor.
        if (vendorPreference != null) {
            vendorPreference.setOrder(1);
            mainCategory.addPreference(vendorPreference);
            vendorPreference.setValue(vendor);
        }

        modelPreference.setOrder(2);
        mainCategory.addPreference(modelPreference);
        modelPreference.setValue(model);

        urlInfoPreference.setOrder(3);
        // Without a summary the info row would show only a title, so it is added only when there
        // is text to show.
        if (!TextUtils.isEmpty(urlInfoPreference.summary))
            mainCategory.addPreference(urlInfoPreference);

        // Custom URL (not ONVIF)
        if (isGenericUrl) {
            // A generic URL camera is checked first, so it shows the URL field whatever its
            // protocol value.
            urlPreference.setOrder(4);
            mainCategory.addPreference(urlPreference);
        } else if (streamingProtocol == 7) {
            // P2P preference
            p2pUidPreference.setOrder(5);
            mainCategory.addPreference(p2pUidPreference);
        } else if (streamingProtocol != 8) {
            // Regular preferences
            hostnamePreference.setOrder(6);
            mainCategory.addPreference(hostnamePreference);

            httpPortPreference.setOrder(7);
            mainCategory.addPreference(httpPortPreference);

            rtspPortPreference.setOrder(9);
            mainCategory.addPreference(rtspPortPreference);

            connectionTypePreference.setOrder(10);
            mainCategory.addPreference(connectionTypePreference);
        }
        // The protocol chooser is offered unless the vendor is legacy or the model is
        // HiChip/CamHi; for protocol 7, 8 or a generic URL it follows the other rows by order.
        if (!isOnvifOnly && !isHichip) {
            protocolPreference.setOrder(8);
            mainCategory.addPreference(protocolPreference);
        }
    }

    public final void probeP2pCamera() {
        // Decided from the stored manufacturer, not the vendor preference, and only with protocol
        // 8. Unlike scheduleProbe, it does not check the progress flag, so repeated calls queue
        // repeated probes on the single worker thread.
        CameraSettings cameraSettings = mCamera.cameraSettings;
        if (getProtocolValue() == 8 && ("Reolink".equals(cameraSettings.manufacturer) || "Tapo".equals(cameraSettings.manufacturer))) {
            ContextRunnable signIn = new ContextRunnable(this, (byte) 2);
            executor.execute(signIn);
        }
    }

    public final void saveSettings(CameraSettings cameraSettings) {
        // Writes through CameraConfigStore under this camera's keys; apply updates the in-memory
        // preferences at once and writes to disk in the background.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();

        CameraConfigStore.saveCameraSettings(editor, mCameraId, cameraSettings);

        editor.apply();
    }

    /**
     * Reloads stored settings first so that only the URL, vendor, model and format are changed
     * from what is saved, and then saves everything once at the end.
     */
    public final void setStreamUrl(String url) {
        FrameDecoder.reloadCameraSettings(requireContext(), mCamera, mCameraId);
        CameraSettings cameraSettings = mCamera.cameraSettings;
        cameraSettings.streamUrl = url;
        if (url.startsWith("rtsp://")) {
            int result = ((DelegatingCameraConnection) mCamera.getCameraImplChecked()).delegate.getChannelCount();
            // An RTSP URL keeps the current vendor and model only when the protocol flags 4, 8,
            // 32 and 64 (protocols 2, 3, 5 and 6) are all present. If any one is missing, the camera becomes a generic URL
            // camera.
            if (!DeviceUtils.hasFlag(4, result) || !DeviceUtils.hasFlag(8, result) || !DeviceUtils.hasFlag(32, result) || !DeviceUtils.hasFlag(64, result)) {
                cameraSettings.manufacturer = "(Generic)";
                cameraSettings.profile = "Generic URL";
            }
            // The format is 6 when protocol 6 is selected and 2 for anything else; for example
            // protocol 3 gives format 2 and the chooser is switched to "2", while protocols 2 and
            // 6 stay selected.
            short p = getProtocolValue();
            cameraSettings.streamFormat = p == 6 ? (short) 6 : (short) 2;
            if (p != 2 && p != 6) {
                protocolPreference.setValue("2");
                updatePortEnabled((short) 2);
            }
        } else {
            cameraSettings.manufacturer = "(Generic)";
            cameraSettings.profile = "Generic URL";
            cameraSettings.streamFormat = 0;
            protocolPreference.setValue("0");
            updatePortEnabled((short) 0);
        }
        saveSettings(cameraSettings);
    }

    /**
     * Does nothing if vendor or model is null. An unknown vendor or model throws
     * NullPointerException with a message naming it, before any preference is touched.
     */
    public final void applyVendorModel(final Context context, final String vendor, final String model, final short streamingProtocol) {
        Objects.requireNonNull(context);
        if (vendor != null && model != null) {
            VendorModelRegistry info = VendorsDatabase.get(context).findVendor(vendor);
            Objects.requireNonNull(info, "Vendor \"" + vendor + "\" not found");
            VendorSettings.ModelSettings modelSettings = info.findModel(model);
            String s = "Model \"" + model + "\" not found for vendor \"" + vendor + "\"";
            Objects.requireNonNull(modelSettings, s);

            // The model's comment becomes the info row's title; updateMainPreferences decides from
            // its summary whether to show it.
            urlInfoPreference.setTitle(modelSettings.comment);
            // Main is refilled before login is cleared, so the main rows are in place when
            // updateLoginPreferences reads vendor, model and protocol values and possibly starts a
            // probe.
            mainCategory.removeAll();

            String oldStreamUrl = mCamera.cameraSettings.streamUrl;
            updateMainPreferences(vendor, model, streamingProtocol);
            loginCategory.removeAll();
            updateLoginPreferences(vendor, model, streamingProtocol);
        }
    }

    /**
     * Replaces a port only while it still holds its stock value, 80 for HTTP or 554 for RTSP, so
     * ports the user has set are kept. For example, a model default of 8080 replaces 80 but leaves
     * 81 unchanged.
     */
    public final void updatePortDefaults(String vendor, int httpPort, int rtspPort, String model) {
        Objects.requireNonNull(vendor);
        Objects.requireNonNull(model);

        VendorModelRegistry info = VendorsDatabase.get(getContext()).findVendor(vendor);
        Objects.requireNonNull(info, "Vendor \"" + vendor + "\" not found");
        VendorSettings.ModelSettings modelSettings = info.findModel(model);
        String s = "Model \"" + model + "\" not found for vendor \"" + vendor + "\"";
        Objects.requireNonNull(modelSettings, s);

        int defaultPort = modelSettings.defaultPort;
        // Set default HTTP port
        if (defaultPort != 80 && httpPort == 80)
            httpPortPreference.setText(Integer.valueOf(defaultPort).toString());
        int ports;
        try {
            // The model's handler class is instantiated through its no-argument constructor when
            // set; otherwise a device comes from the model settings. Any failure, including a
            // failed cast, falls through to the fallback below.
            Class portsClass = modelSettings.handlerClass;
            CameraDevice2 device = portsClass != null ?
                    (CameraDevice2) portsClass.newInstance() : ModelSettingsFactory.create(modelSettings);
            ports = device.getPorts();
        } catch (Exception ex) {
            Log.w(TAG, "Failed to get ports for model: " + ex.getMessage());
            // With the fallback value 8, the RTSP default is decided from that value alone, not
            // from the model.
            ports = 8;
        }

        short streamingProtocol = getProtocolValue();
        // Set default RTSP port
        if (DeviceUtils.hasFlag(8, ports) && DeviceUtils.hasFlag(2, ports) && !FrameDecoder.isMediaType(ports, streamingProtocol))
            defaultPort = 554;
        else
            defaultPort = modelSettings.defaultCustomPort;
        // A custom default of 8554, for example, replaces 554 but not a port the user has already
        // changed.
        if (defaultPort != 554 && rtspPort == 554) {
            rtspPortPreference.setText(Integer.valueOf(defaultPort).toString());
        }
    }

    public final void updateProtocolEntries(final CameraEntry camera) {
        // Each flag maps to one protocol number: 1 to 0, 2 to 1, 4 to 2, 8 to 3, 16 to 4, 32 to 5,
        // 64 to 6, 128 to 7, 256 to 8 and 512 to 9. The check order places protocol 4 after 5 and
        // 6 in the list.
        int result = ((DelegatingCameraConnection) camera.getCameraImplChecked()).delegate.getChannelCount();
        List<String> valuesDescr = new ArrayList<>();
        List<Short> values = new ArrayList<>();
        if (DeviceUtils.hasFlag(1, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 0));
            values.add((short) 0);
        }
        if (DeviceUtils.hasFlag(2, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 1));
            values.add((short) 1);
        }
        if (DeviceUtils.hasFlag(4, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 2));
            values.add((short) 2);
        }
        if (DeviceUtils.hasFlag(8, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 3));
            values.add((short) 3);
        }
        if (DeviceUtils.hasFlag(32, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 5));
            values.add((short) 5);
        }
        if (DeviceUtils.hasFlag(64, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 6));
            values.add((short) 6);
        }
        if (DeviceUtils.hasFlag(16, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 4));
            values.add((short) 4);
        }
        if (DeviceUtils.hasFlag(128, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 7));
            values.add((short) 7);
        }
        if (DeviceUtils.hasFlag(256, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 8));
            values.add((short) 8);
        }
        if (DeviceUtils.hasFlag(512, result)) {
            valuesDescr.add(CameraSettings.getProtocolDescription((short) 9));
            values.add((short) 9);
        }
        // When no flag matches, a message is shown that the next one does not replace, and the current
        // stream format becomes the only entry. The list is never empty.
        if (valuesDescr.isEmpty()) {
            String message = "No supported protocols for " + camera.cameraSettings.manufacturer + ":" + camera.cameraSettings.profile;
            Log.w(TAG, message);
            Toast2 messageUtils = Toast2.make(requireContext(), message.concat(". Check custom vendors xml file."), 1);
            messageUtils.cancelable = false;
            messageUtils.show();
            // The fallback keeps the current stream format selectable, so the chooser still shows
            // a value.
            valuesDescr.add(CameraSettings.getProtocolDescription(camera.cameraSettings.streamFormat));
            values.add(camera.cameraSettings.streamFormat);
        }

        // Descriptions and numbers come from lists filled in step, so entry i always matches value
        // i.
        protocolPreference.setEntries(valuesDescr.toArray(new String[0]));
        int[] valuesInt = new int[values.size()];
        for (int i = 0; i < valuesInt.length; i++)
            valuesInt[i] = values.get(i);
        protocolPreference.setIntEntryValues(valuesInt);
    }

    public final void updatePortSummaries(short streamingProtocol) {
        // Titles name the kind of each port: the HTTP port reads "ONVIF" when hasFlag(4, ports)
        // holds and "Web" otherwise, and the RTSP port uses the type name for these ports and this
        // protocol.
        int ports = mCamera.getPorts();
        String isOnvif = DeviceUtils.hasFlag(4, ports) ? "ONVIF" : "Web";
        String onvifString = String.format(getString(R.string.pref_cam_port_title), isOnvif);
        httpPortPreference.setTitle(onvifString);
        String promixString = String.format(getString(R.string.pref_cam_port_title), FrameDecoder.getCameraTypeName(ports, streamingProtocol));
        rtspPortPreference.setTitle(promixString);
        String summaryFormat = getString(R.string.pref_cam_port_summary);
        VendorSettings.ModelSettings modelSettings = mCamera.modelSettings;
        // Without model settings the summary keeps 554. With them, the model's custom port is
        // shown unless hasFlag holds for 8 and 2 and the protocol is not a media type, the same
        // rule updatePortDefaults applies.
        int defaultRtspPort = 554;
        if (modelSettings != null) {
            int modelPorts = mCamera.getPorts();
            if (!DeviceUtils.hasFlag(8, modelPorts) || !DeviceUtils.hasFlag(2, modelPorts) || FrameDecoder.isMediaType(modelPorts, streamingProtocol))
                defaultRtspPort = modelSettings.defaultCustomPort;
        }
        rtspPortPreference.setSummary(String.format(summaryFormat, Integer.valueOf(defaultRtspPort)));
    }

    /**
     * Enable or disable port preferences for the given protocol.
     */
    public final void updatePortEnabled(short streamingProtocol) {
        boolean externalEmpty = TextUtils.isEmpty(mCamera.cameraSettings.streamUrl);
        int ports = mCamera.getPorts();
        boolean onvif = DeviceUtils.hasFlag(4, ports);
        boolean isRtsp = FrameDecoder.isMediaType(ports, streamingProtocol);
        boolean isBroadwayTs = DeviceUtils.hasFlag(16, ports);
        boolean isMp4 = DeviceUtils.hasFlag(32, ports);
        boolean isWebP = DeviceUtils.hasFlag(64, ports);
        // Because && binds tighter than ||, an empty stream URL enables the RTSP port only
        // together with protocol 3 or 5; any one of the port flags or a media type enables it on
        // its own.
        boolean isSSL = isRtsp || isBroadwayTs || isMp4 || isWebP || onvif || externalEmpty && (streamingProtocol == 3 || streamingProtocol == 5);

        // An ONVIF camera lets the RTSP port accept zero and offer the HTTP option.
        rtspPortPreference.allowZero = onvif;
        rtspPortPreference.showHttpOption = onvif;
        rtspPortPreference.setEnabled(isSSL);
        // The HTTP port is editable when hasFlag holds for 1 or 4 and the protocol is not a media
        // type; summaries are refreshed last so titles match the new state.
        httpPortPreference.setEnabled((DeviceUtils.hasFlag(1, ports) || DeviceUtils.hasFlag(4, ports)) && !FrameDecoder.isMediaType(ports, streamingProtocol));
        updatePortSummaries(streamingProtocol);
    }

    /**
     * Syncs the screen from stored settings in order: status, action bar title, category rebuild,
     * URL summary, protocol list, port state. Any exception is logged and swallowed, so an unknown
     * vendor makes applyVendorModel throw and the later steps are skipped for that call.
     */
    public final void updateFromSettings() {
        try {
            CameraSettings cameraSettings = mCamera.cameraSettings;
            boolean b = cameraSettings.enabled;
            statusPreference.setEnabled(b);

            FrameDecoder.setSettingsActionBarTitle((BaseActivity) requireActivity(), cameraSettings.name);
            // The rebuild depends on the model preference existing, which onCreate ensures
            // whenever the camera was found.
            if (modelPreference != null) {
                applyVendorModel(requireActivity(), cameraSettings.manufacturer, cameraSettings.profile, cameraSettings.streamFormat);
                updateUrlSummary(!TextUtils.isEmpty(cameraSettings.streamUrl));
            }
            updateProtocolEntries(mCamera);

            updatePortEnabled(cameraSettings.streamFormat);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to update camera settings", ex);
        }
    }

    public final void updateUrlSummary(boolean nonEmptyUrl) {
        // A non-empty URL clears the summary; an empty one shows the hint string.
        urlPreference.setSummary(nonEmptyUrl ? null : requireContext().getString(R.string.pref_cam_url_summary));
    }

    /**
     * Handles a vendor change: picks the vendor's first model, adjusts port defaults, restarts the
     * debounced refresh and rebuilds. Unlike onModelSelected, the rebuild uses the stored stream
     * format, not the protocol preference.
     */
    public final void onVendorChanged(Context context, String vendor) {
        setEntriesForVendor(modelPreference, vendor, true);
        // "(Generic)" keeps its URL, since setStreamUrl turns URL cameras into "(Generic)"; any
        // other vendor has its stored URL cleared and saved.
        if (!"(Generic)".equals(vendor)) {
            // Clear previous URL
            CameraSettings cameraSettings = mCamera.cameraSettings;
            cameraSettings.streamUrl = null;
            saveSettings(cameraSettings);
        }

        updateMainPreferences(vendor, "", mCamera.cameraSettings.streamFormat);
        setEntriesForVendor(modelPreference, vendor, true);
        Objects.requireNonNull(modelPreference, "Model list should not be null");
        // Update model preference with first model from the list
        String model = modelPreference.getValue();
        updatePortDefaults(vendor, Integer.parseInt(Integer.toString(httpPortPreference.port)),
                Integer.parseInt(Integer.toString(rtspPortPreference.port)), model);
        final Handler h = handler;
        final Runnable postRunnable = refreshTask;
        // Remove previous callback and delay new one
        h.removeCallbacks(postRunnable);
        h.postDelayed(postRunnable, 500);

        applyVendorModel(context, vendor, model, mCamera.cameraSettings.streamFormat);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = getContext();
        if (requestCode == 49374 && resultCode == -1 && data != null) {
            String uid = data.getStringExtra("com.dalralix.dvr.scanner.RESULT");
            Log.i(TAG, "QR scan result: " + uid);
            if (!TextUtils.isEmpty(uid)) {
                try {
                    URI uri = new URI(uid);
                    if (!TextUtils.isEmpty(uri.getHost()))
                        uid = uri.getHost();
                } catch (URISyntaxException ignored) {
                }
                // An invalid UID is reported in a dialog and not stored; a valid one is written to
                // the UID preference.
                if (!isValidUid(uid)) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
                    builder.setMessage(R.string.pref_cam_p2p_error_dialog);
                    builder.setPositiveButton(R.string.dialog_button_ok, null).show();
                } else {
                    p2pUidPreference.setText(uid);
                }
            }
        } else if (requestCode == 2 && resultCode == -1) {
            // The vendor flow runs first so the model list holds the new vendor's models before
            // the chosen model is set.
            String vendor = data.getStringExtra("com.dalralix.dvr.extra.VENDOR_NAME");
            String model = data.getStringExtra("com.dalralix.dvr.extra.MODEL_NAME");
            if (vendorPreference != null) {
                vendorPreference.setValue(vendor);
                onVendorChanged(context, vendor);
            }
            modelPreference.setValue(model);
            onModelSelected(context, model);
        }
        // super runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the id is -1, which the database lookup must reject for the finish
        // path below to run.
        mCameraId = getArguments().getInt("com.dalralix.dvr.preference.extra.CAMERA_ID", -1);
        Context context = getContext();
        mCamera = CamerasDatabase.getInstance(context).getByIndex(mCameraId);
        if (mCamera == null) {
            Log.w(TAG, "Camera " + mCameraId + " could not be found. Total: " + CamerasDatabase.getInstance(context).cameras.size());
            // The activity is finished and onCreate returns before any preference is built or the
            // screen is set.
            requireActivity().finish();
            return;
        }

        // The screen is built in code; preferences given a key read and write default shared
        // preferences under per-camera keys.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(context);
        AppComponents appSettings = AppComponents.get(context);

        // Add preferences

        /* STATUS */
        // First category is status
        statusPreference = new CameraStatusPreference2(context);
        statusPreference.setTitle(R.string.pref_cam_status_title);
        statusPreference.setSummary(R.string.pref_cam_status_summary);
        // Status comes first and is not persistent, having no key.
        statusPreference.setOnPreferenceClickListener(new StatusClickListener(this, context, (byte) 0));
        statusPreference.setIcon(R.drawable.ic_pulse_white_36dp);
        root.addPreference(statusPreference);

        // Cameras default to enabled; the checkbox is stored under this camera's enabled key.
        CheckBoxPreference enabledPreference = new CheckBoxPreference(context);
        enabledPreference.setKey(CameraConfigStore.enabledKey(mCameraId));
        enabledPreference.setTitle(R.string.pref_cam_enabled_title);
        enabledPreference.setDefaultValue(Boolean.TRUE);
        enabledPreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 5));
        enabledPreference.setIcon(R.drawable.ic_check_white_36dp);
        root.addPreference(enabledPreference);

        // One shared filter array applied to the name, URL, username and hostname fields; the UID
        // and password fields do not get it.
        InputFilter[] NO_SPACE_FILTER = new InputFilter[] {ActivityHelper.INPUT_FILTER};

        mainCategory = new PreferenceCategory(context);
        mainCategory.setTitle(getString(R.string.pref_cam_category_main).toUpperCase());
        root.addPreference(mainCategory);

        namePreference = new PasswordPreference2(context, (byte) 1);
        namePreference.setDialogTitle(R.string.pref_cam_name_dialog_title);
        namePreference.setKey(CameraConfigStore.nameKey(mCameraId));
        namePreference.setTitle(R.string.pref_cam_name_title);
        // The default name numbers cameras from 1, so id 0 becomes "Cam 1".
        namePreference.setDefaultValue("Cam " + (mCameraId + 1));
        namePreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        // On tablets the text is not selected on focus; on phones focusing a field selects its
        // whole text.
        if (!appSettings.isTablet)
            namePreference.getEditText().setSelectAllOnFocus(true);
        namePreference.getEditText().setFilters(NO_SPACE_FILTER);
        namePreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 7));
        namePreference.setIcon(R.drawable.ic_pencil_white_36dp);

        // Populate vendors ListPreference
        final ActivityLauncherListener activityLauncherListener = new ActivityLauncherListener(this, context, (byte) 0);

        // Vendor names are sorted and used as both labels and stored values.
        String[] vendors = VendorsDatabase.get(context).listVendors();
        Objects.requireNonNull(vendors, "Vendors should not be null");

        vendorPreference = new SearchableListPreference(context);
        Arrays.sort(vendors);
        vendorPreference.setEntries(vendors);
        vendorPreference.setEntryValues(vendors);
        vendorPreference.setDialogTitle(R.string.pref_cam_vendor_dialog_title);
        vendorPreference.setKey(CameraConfigStore.vendorKey(mCameraId));
        vendorPreference.setTitle(R.string.pref_cam_vendor_title);
        // "(ONVIF)" here matches the fallback used when no vendor preference exists.
        vendorPreference.setDefaultValue("(ONVIF)");
        vendorPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler5(this, context, (byte) 3));
        // Vendor and model share one listener for their search icons.
        SearchableListPreference vendorSearch = vendorPreference;
        Objects.requireNonNull(activityLauncherListener, "OnClickListener should not be null");
        vendorSearch.searchIconRes = R.drawable.ic_magnify_white_24dp;
        vendorSearch.searchClickListener = activityLauncherListener;
        vendorPreference.setIcon(R.drawable.ic_camera_white_36dp);

        modelPreference = new SearchableListPreference(context);
        modelPreference.setDialogTitle(R.string.pref_cam_model_dialog_title);
        modelPreference.setKey(CameraConfigStore.modelKey(mCameraId));
        modelPreference.setTitle(R.string.pref_cam_model_title);
        // The model defaults to "Profile S".
        modelPreference.setDefaultValue("Profile S");
        modelPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler5(this, context, (byte) 4));
        SearchableListPreference modelSearch = modelPreference;
        Objects.requireNonNull(activityLauncherListener, "OnClickListener should not be null");
        modelSearch.searchIconRes = R.drawable.ic_magnify_white_24dp;
        modelSearch.searchClickListener = activityLauncherListener;
        modelPreference.setIcon(R.drawable.ic_setting_actions_white_36dp);

        // No key, so this row stores nothing; applyVendorModel gives it its title.
        urlInfoPreference = new CustomPreference(context);

        // Create a separate preference for URL
        urlPreference = new PasswordPreference2(context, (byte) 1);
        urlPreference.setDialogTitle(R.string.pref_cam_url_title);
        urlPreference.setKey(CameraConfigStore.urlKey(mCameraId));
        urlPreference.setTitle(R.string.pref_cam_url_title);
        urlPreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        if (!appSettings.isTablet)
            urlPreference.getEditText().setSelectAllOnFocus(true);
        urlPreference.getEditText().setFilters(NO_SPACE_FILTER);
        urlPreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 8));
        urlPreference.setIcon(R.drawable.ic_web_white_36dp);

        p2pUidPreference = new P2pUidPreference(context);
        p2pUidPreference.setDialogTitle(R.string.pref_cam_p2p_uid_title);
        p2pUidPreference.setKey(CameraConfigStore.uidKey(mCameraId));
        p2pUidPreference.setTitle(R.string.pref_cam_p2p_uid_title);
        p2pUidPreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        if (!appSettings.isTablet)
            p2pUidPreference.getEditText().setSelectAllOnFocus(true);
        p2pUidPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler5(this, context, (byte) 5));
        // The scan button is added only on phones, matching the select-on-focus rule.
        if (!appSettings.isTablet) {
            P2pUidPreference uidScan = p2pUidPreference;
            final ActivityLauncherListener activityLauncherListener1 = new ActivityLauncherListener(this, context, (byte) 1);
            Objects.requireNonNull(activityLauncherListener1, "OnClickListener should not be null");
            uidScan.scanIconRes = R.drawable.ic_qrcode_scan_white_24dp;
            uidScan.scanTextRes = R.string.pref_cam_p2p_scan;
            uidScan.scanClickListener = activityLauncherListener1;
        }
        p2pUidPreference.setIcon(R.drawable.ic_qr_code_white_36dp);

        hostnamePreference = new HostnameItemView(context, (byte) 1);
        hostnamePreference.setDialogTitle(R.string.pref_cam_hostname_dialog_title);
        hostnamePreference.setKey(CameraConfigStore.hostnameKey(mCameraId));
        hostnamePreference.setTitle(R.string.pref_cam_hostname_title);
        hostnamePreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        if (!appSettings.isTablet)
            hostnamePreference.getEditText().setSelectAllOnFocus(true);
        hostnamePreference.getEditText().setFilters(NO_SPACE_FILTER);
        hostnamePreference.setOnPreferenceChangeListener(new PreferenceChangeHandler5(this, context, (byte) 6));
        hostnamePreference.setIcon(R.drawable.ic_earth_white_36dp);

        // The HTTP summary starts at 80, the same as its default value.
        httpPortPreference = new PortPreference(context);
        httpPortPreference.setSummary(String.format(getString(R.string.pref_cam_port_summary), 80));
        httpPortPreference.setDialogTitle(R.string.pref_cam_port_dialog_title);
        httpPortPreference.setKey(CameraConfigStore.portKey(mCameraId));
        httpPortPreference.setDefaultValue(80);
        httpPortPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        httpPortPreference.getEditText().setSelectAllOnFocus(true);
        httpPortPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler5(this, context, (byte) 0));
        httpPortPreference.setIcon(R.drawable.ic_ethernet_white_36dp);

        // Default protocol 1. The entries are computed from the camera's flags now, so the stored
        // value shows a matching label when the screen opens.
        protocolPreference = new TypedListPreference(context, (byte) 1);
        protocolPreference.setKey(CameraConfigStore.protocolKey(mCameraId));
        protocolPreference.setDialogTitle(R.string.pref_cam_protocol_title);
        protocolPreference.setTitle(R.string.pref_cam_protocol_title);
        protocolPreference.setDefaultValue(1);
        updateProtocolEntries(mCamera);
        protocolPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler5(this, context, (byte) 1));
        protocolPreference.setIcon(R.drawable.ic_puzzle_white_36dp);

        rtspPortPreference = new LocalPortPreference(context);
        // Without model settings, the RTSP port default and summary are 554.
        int defaultRtspPort = mCamera.modelSettings != null ? mCamera.modelSettings.defaultCustomPort : 554;
        rtspPortPreference.setSummary(String.format(getString(R.string.pref_cam_port_summary), Integer.valueOf(defaultRtspPort)));
        rtspPortPreference.setDialogTitle(R.string.pref_cam_port_dialog_title);
        rtspPortPreference.setKey(CameraConfigStore.portRtspKey(mCameraId));
        rtspPortPreference.setDefaultValue(defaultRtspPort);
        rtspPortPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        rtspPortPreference.getEditText().setSelectAllOnFocus(true);
        rtspPortPreference.setOnPreferenceChangeListener(new PreferenceChangeHandler5(this, context, (byte) 2));
        rtspPortPreference.setIcon(R.drawable.ic_ethernet_white_36dp);
        // Must follow the creation of both port preferences, since it sets their titles and the
        // RTSP summary.
        updatePortSummaries(mCamera.cameraSettings.streamFormat);

        // Off by default; this row is shown only for protocols that get host and port rows.
        connectionTypePreference = new SwitchPreference2(context, (byte) 1);
        connectionTypePreference.setKey(CameraConfigStore.connTypeKey(mCameraId));
        connectionTypePreference.setDefaultValue(Boolean.FALSE);
        connectionTypePreference.setTitle(R.string.pref_cam_conn_type_title);
        connectionTypePreference.setSummary(R.string.pref_cam_conn_type_summary);
        connectionTypePreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 0));
        connectionTypePreference.setIcon(R.drawable.ic_lock_white_36dp);

        /* Login */
        loginCategory = new PreferenceCategory(context);
        loginCategory.setTitle(getString(R.string.pref_cam_category_login).toUpperCase());
        root.addPreference(loginCategory);

        // Username, password, cloud credentials and authentication type are created here but added
        // to the login category only by updateLoginPreferences.
        usernamePreference = new PasswordPreference2(context, (byte) 0);
        usernamePreference.setDialogTitle(R.string.pref_cam_username_dialog_title);
        usernamePreference.setKey(CameraConfigStore.usernameKey(mCameraId));
        usernamePreference.setTitle(R.string.pref_cam_username_title);
        usernamePreference.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        if (!appSettings.isTablet)
            usernamePreference.getEditText().setSelectAllOnFocus(true);
        usernamePreference.getEditText().setFilters(NO_SPACE_FILTER);
        usernamePreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 1));
        usernamePreference.setIcon(R.drawable.ic_lock_white_36dp);

        passwordPreference = new PasswordPreference(context);
        passwordPreference.setDialogTitle(R.string.pref_cam_password_dialog_title);
        passwordPreference.setKey(CameraConfigStore.passwordKey(mCameraId));
        passwordPreference.setTitle(R.string.pref_cam_password_title);
        passwordPreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 2));
        passwordPreference.setIcon(R.drawable.ic_lock_white_36dp);

        cloudUsernamePreference = new PasswordPreference2(context, (byte) 0);
        cloudUsernamePreference.setDialogTitle(R.string.pref_cam_cloud_username);
        cloudUsernamePreference.setKey(CameraConfigStore.cloudUsernameKey(mCameraId));
        cloudUsernamePreference.setTitle(R.string.pref_cam_cloud_username);
        // Email-style input for the cloud account name.
        cloudUsernamePreference.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        cloudUsernamePreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 3));
        cloudUsernamePreference.setIcon(R.drawable.ic_lock_white_36dp);

        cloudPasswordPreference = new PasswordPreference(context);
        cloudPasswordPreference.setDialogTitle(R.string.pref_cam_cloud_password);
        cloudPasswordPreference.setKey(CameraConfigStore.cloudPasswordKey(mCameraId));
        cloudPasswordPreference.setTitle(R.string.pref_cam_cloud_password);
        cloudPasswordPreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 4));
        cloudPasswordPreference.setIcon(R.drawable.ic_lock_white_36dp);

        // Two entries stored as 0 and 1, with 0 as the default.
        authTypePreference = new TypedListPreference(context, (byte) 1);
        String[] modes = new String[] { getString(R.string.pref_cam_auth_type_unencr), getString(R.string.pref_cam_auth_type_encr) };
        int[] values = new int[] { 0, 1 };
        authTypePreference.setEntries(modes);
        authTypePreference.setIntEntryValues(values);
        authTypePreference.setDialogTitle(R.string.pref_cam_auth_type_title);
        authTypePreference.setKey(CameraConfigStore.authTypeKey(mCameraId));
        authTypePreference.setTitle(R.string.pref_cam_auth_type_title);
        authTypePreference.setDefaultValue(0);
        // Unlike the other rows, this listener gets only the context and no reference to the
        // fragment.
        authTypePreference.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 12));
        authTypePreference.setIcon(R.drawable.ic_lock_white_36dp);

        // Starts with empty choices and showProgress false, so the first scheduleProbe call is not
        // blocked; the probe fills it later.
        EntryListPreference pref = new EntryListPreference(context);
        pref.showProgress = false;
        pref.setWidgetLayoutResource(R.layout.pref_widget_clear_archive);
        clearArchivePreference = pref;
        pref.setDialogTitle("Camera ID");
        clearArchivePreference.setKey(CameraConfigStore.uidKey(mCameraId));
        clearArchivePreference.setTitle("Camera ID");
        clearArchivePreference.setEntries(new String[0]);
        clearArchivePreference.setEntryValues(new String[0]);
        clearArchivePreference.setOnPreferenceClickListener(new StatusClickListener(this, context, (byte) 1));
        clearArchivePreference.setOnPreferenceChangeListener(new SettingChangeListener(this, (byte) 6));
        clearArchivePreference.setIcon(R.drawable.ic_qr_code_white_36dp);

        // The advanced category holds four navigation rows; each opens its screen through its own
        // click listener.
        PreferenceCategory advancedCategory = new PreferenceCategory(context);
        advancedCategory.setTitle(getString(R.string.pref_cam_advanced_title).toUpperCase());
        root.addPreference(advancedCategory);

        boolean debugBuild = PlatformUtils.isBetaBuild;

        Preference schedulerPref = getPreferenceManager().createPreferenceScreen(context);
        schedulerPref.setTitle(R.string.pref_cam_record_title);
        schedulerPref.setIcon(R.drawable.ic_motion_play_white_36dp);
        schedulerPref.setOnPreferenceClickListener(new NavigationClickListener(this, (byte) 4));
        advancedCategory.addPreference(schedulerPref);

        Preference mdPref = getPreferenceManager().createPreferenceScreen(context);
        mdPref.setTitle(R.string.pref_cam_md_title);
        mdPref.setIcon(R.drawable.ic_walk_white_36dp);
        mdPref.setOnPreferenceClickListener(new NavigationClickListener(this, (byte) 1));
        // The motion and audio rows also show the textview_pro widget layout.
        mdPref.setWidgetLayoutResource(R.layout.textview_pro);
        advancedCategory.addPreference(mdPref);

        Preference scheduler4 = getPreferenceManager().createPreferenceScreen(context);
        scheduler4.setTitle(R.string.pref_cam_audio_title);
        scheduler4.setIcon(R.drawable.ic_microphone_white_36dp);
        scheduler4.setOnPreferenceClickListener(new NavigationClickListener(this, (byte) 2));
        scheduler4.setWidgetLayoutResource(R.layout.textview_pro);
        advancedCategory.addPreference(scheduler4);

        Preference advancedPref = getPreferenceManager().createPreferenceScreen(context);
        advancedPref.setTitle(R.string.pref_cam_advanced_title);
        advancedPref.setSummary(R.string.pref_cam_advanced_summary);
        advancedPref.setIcon(R.drawable.ic_settings_white_36dp);
        advancedPref.setOnPreferenceClickListener(new NavigationClickListener(this, (byte) 3));
        advancedCategory.addPreference(advancedPref);

        // The screen is attached only after every preference exists, so the update methods called
        // later always find them.
        setPreferenceScreen(root);
    }

    @Override
    public final void onPause() {
        // The field is cleared even when the dialog was not showing, so a later pause does not act
        // on a stale dialog.
        Dialog pending = pendingDialog;
        if (pending != null && pending.isShowing())
            pendingDialog.dismiss();
        pendingDialog = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        boolean b;
        // On resume, stored settings are reloaded and the main category is rebuilt before the
        // status check. The login category is rebuilt later, by updateFromSettings, only when
        // vendor and model are known.
        if (mCamera != null) {
            Context context = getContext();
            FrameDecoder.reloadCameraSettings(context, mCamera, mCameraId);
            mainCategory.removeAll();
            CameraSettings cameraSettings = mCamera.cameraSettings;
            updateMainPreferences(cameraSettings.manufacturer, cameraSettings.profile, cameraSettings.streamFormat);

            statusPreference.startCheck(mCamera.getPorts(), mCamera.cameraSettings);

            String vendor = mCamera.cameraSettings.manufacturer;
            String model = mCamera.cameraSettings.profile;
            VendorModelRegistry info = VendorsDatabase.get(context).findVendor(vendor);
            // A vendor or model missing from the database skips updateFromSettings, which would
            // throw in applyVendorModel, and asks whether to use the default instead.
            if (info == null || info.findModel(model) == null) {
                // Shared by the Yes and cancel listeners so the cancel handler can tell whether
                // Yes was pressed; No only closes the dialog.
                final AtomicBoolean yesPressed = new AtomicBoolean(false);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
                String message = "Cannot find vendor " + mCamera.cameraSettings.manufacturer + " model "
                        + mCamera.cameraSettings.profile + " in database. Want to use default one?";
                builder.setMessage(message);
                MaterialAlertDialogBuilder builder1 = builder.setPositiveButton(R.string.dialog_button_yes, new ConfirmClickListener(this, yesPressed, (byte) 2));
                builder1.setOnCancelListener(new UnknownVendorCancelListener(this, yesPressed));
                builder1.setNegativeButton(R.string.dialog_button_no, null).show();
                b = false;
            } else {
                b = true;
            }
        } else {
            b = true;
        }
        // Refreshes the model list without selecting the first model, so the stored model is kept.
        setEntriesForVendor(modelPreference, vendorPreference == null ? "(ONVIF)" : vendorPreference.getValue(), false);
        if (b) {
            updateFromSettings();
            // Runs again after updateFromSettings so port state is set even if that method threw
            // before its last step.
            updatePortEnabled(mCamera.cameraSettings.streamFormat);
        }
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // The worker thread ends once queued tasks finish; the fragment is not reused after this.
        // Probes still posted (the delayed refreshTask) are dropped first, as they would queue
        // work on the stopped executor.
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final String getHelpUrl() {
        // The help link comes from a string resource.
        return requireContext().getString(R.string.url_help_cam_root);
    }
}
