/*
 * Builds the settings screen for one configured camera, chosen by the index in the fragment
 * arguments, and fills its device and resolution lists from the Android camera service. onCreate
 * creates every preference in code and links the codec and device lists through change listeners
 * that each hold the other list. It then fills the resolution list through loadResolutions and
 * calls a permission helper. resolutionPref, permissionPref and dialogHolder are kept as fields so
 * later callbacks can refill the resolution list, add or remove the permission row, and dismiss an
 * open live-view dialog in onPause. A refused camera permission loops back through
 * requestCameraPermission, which shows a snackbar and re-adds the permission row.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.Size;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.R;
import com.google.android.material.snackbar.Snackbar;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

public class CameraSettingsFragment extends BasePreferenceFragment {

	public static final int DEFAULT_INDEX = 0;
	/**
	 * Camera record loaded from CamerasDatabase in onCreate; its cameraSettings supply the title,
	 * the enabled state and the format, host and quality used to fill the resolution list.
	 */
	public CameraEntry cameraEntry;
	/**
	 * Index read from the arguments, -1 when absent; it also builds every preference key through
	 * CameraConfigStore, so each camera keeps its own stored values.
	 */
	public int cameraId;
	public CameraStatusPreference2 statusPref;
	/**
	 * Created the first time requestCameraPermission finds the permission missing, and removed
	 * from the screen once the permission is granted.
	 */
	public PermissionPreference permissionPref;
	/**
	 * Kept as a field so loadResolutions can replace its entries after the screen is built.
	 */
	public TypedListPreference resolutionPref;
	/**
	 * Live-view dialog opened after a grant for request code 0; onPause dismisses it and clears
	 * the field.
	 */
	public androidx.appcompat.app.AlertDialog dialogHolder;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing argument gives -1, which the database lookup and the assertion below then
		// handle.
		cameraId = getArguments().getInt("com.dalralix.dvr.preference.extra.CAMERA_ID", -1);
		final Context context = requireContext();
		cameraEntry = CamerasDatabase.getInstance(context).getByIndex(cameraId);
		// Stops early with the camera count in the message when the index matches no camera.
		CoreUtils.assertNotNull(cameraEntry, "Camera " + cameraId + " could not be found. Total: " +
				CamerasDatabase.getInstance(context).cameras.size());
		PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(context);
		AppComponents alarmScheduler = AppComponents.get(context);
		statusPref = new CameraStatusPreference2(context);
		statusPref.setTitle(R.string.pref_cam_status_title);
		statusPref.setSummary(R.string.pref_cam_status_summary);
		statusPref.setOnPreferenceClickListener(new PreferenceActionClickListener(this, (byte) 0));
		statusPref.setIcon(R.drawable.ic_pulse_white_36dp);
		preferenceScreen.addPreference(statusPref);
		final CheckBoxPreference enabledPref = new CheckBoxPreference(context);
		// The key includes the camera index, so the enabled flag is stored separately for each
		// camera.
		enabledPref.setKey(CameraConfigStore.enabledKey(cameraId));
		enabledPref.setTitle(R.string.pref_cam_enabled_title);
		enabledPref.setDefaultValue(true);
		enabledPref.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, (byte) 0));
		enabledPref.setIcon(R.drawable.ic_check_white_36dp);
		preferenceScreen.addPreference(enabledPref);
		final PasswordPreference2 namePref = new PasswordPreference2(context, (byte) 1);
		namePref.setDialogTitle(R.string.pref_cam_name_dialog_title);
		namePref.setKey(CameraConfigStore.nameKey(cameraId));
		namePref.setTitle(R.string.pref_cam_name_title);
		// The default name is one-based: index 0 gives "Cam 1".
		namePref.setDefaultValue("Cam " + (cameraId + 1));
		InputFilter[] fileNameFilter = new InputFilter[]{ActivityHelper.FILE_NAME_FILTER};
		namePref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		// Select-all on focus is skipped when AppComponents reports a TV device.
		if (!alarmScheduler.isTv) {
			namePref.getEditText().setSelectAllOnFocus(true);
		}
		namePref.getEditText().setFilters(fileNameFilter);
		namePref.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, (byte) 1));
		namePref.setIcon(R.drawable.ic_pencil_white_36dp);
		preferenceScreen.addPreference(namePref);
		// The device list is created before it is configured so the codec listener below can hold
		// a reference to it.
		final TypedListPreference codecPref = new TypedListPreference(context, (byte) 1);
		final TypedListPreference devicePref = new TypedListPreference(context, (byte) 3);
		codecPref.setKey(CameraConfigStore.protocolKey(cameraId));
		codecPref.setTitle(R.string.pref_app_rec_codec_title);
		codecPref.setDialogTitle(R.string.pref_app_rec_codec_title);
		// Entries and values pair by position, so the default 1 is the H.264 entry.
		codecPref.setDefaultValue((short) 1);
		String[] entries = {"JPEG", "H.264", "H.265"};
		int[] values = {0, 1, 2};
		codecPref.setEntries(entries);
		codecPref.setIntEntryValues(values);
		codecPref.setOnPreferenceChangeListener(new DependentPreferenceListener(this, devicePref, (byte) 3));
		codecPref.setIcon(2131231246);
		preferenceScreen.addPreference(codecPref);
		devicePref.setKey(CameraConfigStore.hostnameKey(cameraId));
		devicePref.setTitle(getString(R.string.pref_cam_device_title));
		devicePref.setDialogTitle(getString(R.string.pref_cam_device_title));
		// Both arrays stay null if the camera service throws, and the device list then gets null
		// entries and no default.
		String[] names = null;
		String[] ids = null;
		try {
			CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
			ids = manager.getCameraIdList();
			names = new String[ids.length];
			for (int i = 0; i < names.length; i++) {
				// The raw camera id is the label whenever the lens facing cannot be read or is
				// null.
				names[i] = ids[i];
				try {
					Integer facing = manager.getCameraCharacteristics(ids[i])
							.get(CameraCharacteristics.LENS_FACING);
					if (facing != null) {
						switch (facing) {
							case CameraCharacteristics.LENS_FACING_FRONT:
								names[i] = context.getString(R.string.pref_cam_front);
								break;
							case CameraCharacteristics.LENS_FACING_BACK:
								names[i] = context.getString(R.string.pref_cam_back);
								break;
							case CameraCharacteristics.LENS_FACING_EXTERNAL:
								names[i] = context.getString(R.string.pref_cam_ext);
								break;
							default:
								// An unknown facing value gives an empty label instead of the id.
								names[i] = "";
								break;
						}
					}
				} catch (Exception e) {
					Log.e("bk0", "Failed to get characteristics for camera \"" + ids[i] + "\"", e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Labels and values are parallel arrays: entry i names camera ids[i].
		devicePref.setEntries(names);
		devicePref.setEntryValues(ids);
		// The first camera reported by the service becomes the default device.
		if (ids != null && ids.length > 0) {
			devicePref.setDefaultValue(ids[0]);
		}
		devicePref.setOnPreferenceChangeListener(new DependentPreferenceListener(this, codecPref, (byte) 4));
		devicePref.setIcon(R.drawable.ic_snapshot_white_36dp);
		preferenceScreen.addPreference(devicePref);
		// Its entries are filled by loadResolutions near the end of onCreate, not here.
		resolutionPref = new TypedListPreference(context, (byte) 1);
		resolutionPref.setKey(CameraConfigStore.channelKey(cameraId));
		resolutionPref.setTitle(getString(R.string.pref_cam_resolution));
		resolutionPref.setDialogTitle(getString(R.string.pref_cam_resolution));
		resolutionPref.setIcon(2131231050);
		preferenceScreen.addPreference(resolutionPref);
		final PreferenceCategory advancedCategory = new PreferenceCategory(context);
		advancedCategory.setTitle(getString(R.string.pref_cam_advanced_title).toUpperCase());
		preferenceScreen.addPreference(advancedCategory);
		boolean betaBuild = PlatformUtils.isBetaBuild;
		// Each advanced row is a nested PreferenceScreen used as a clickable item; the four rows
		// pass action codes 1, 2, 4 and 3 to their click listeners.
		final Preference recPref = getPreferenceManager().createPreferenceScreen(context);
		recPref.setTitle(R.string.pref_cam_record_title);
		recPref.setIcon(2131231247);
		recPref.setOnPreferenceClickListener(new PreferenceActionClickListener(this, (byte) 1));
		recPref.setWidgetLayoutResource(R.layout.textview_pro);
		advancedCategory.addPreference(recPref);
		final Preference motionPref = getPreferenceManager().createPreferenceScreen(context);
		motionPref.setTitle(R.string.pref_cam_md_title);
		motionPref.setIcon(2131231244);
		motionPref.setOnPreferenceClickListener(new PreferenceActionClickListener(this, (byte) 2));
		motionPref.setWidgetLayoutResource(R.layout.textview_pro);
		advancedCategory.addPreference(motionPref);
		final Preference audioPref = getPreferenceManager().createPreferenceScreen(context);
		audioPref.setTitle(R.string.pref_cam_audio_title);
		audioPref.setIcon(2131231603);
		audioPref.setOnPreferenceClickListener(new PreferenceActionClickListener(this, (byte) 4));
		audioPref.setWidgetLayoutResource(R.layout.textview_pro);
		advancedCategory.addPreference(audioPref);
		final Preference advancedPref = getPreferenceManager().createPreferenceScreen(context);
		advancedPref.setTitle(R.string.pref_cam_advanced_title);
		advancedPref.setIcon(R.drawable.ic_settings_white_36dp);
		advancedPref.setOnPreferenceClickListener(new PreferenceActionClickListener(this, (byte) 3));
		advancedCategory.addPreference(advancedPref);
		statusPref.status = 5;
		FrameDecoder.setSettingsActionBarTitle((BaseActivity) requireActivity(), cameraEntry.cameraSettings.name);
		// The status row is disabled while the camera is disabled in its settings.
		statusPref.setEnabled(cameraEntry.cameraSettings.enabled);
		CameraSettings settings = cameraEntry.cameraSettings;
		// A negative quality is passed as addOne, which makes loadResolutions also store a default
		// size.
		loadResolutions(settings.streamFormat, settings.host, settings.quality < 0);
		setPreferenceScreen(preferenceScreen);
		// Passes request code 1, which onRequestPermissionsResult handles on a grant by only
		// removing the permission row; code 0 also opens the live view.
		CommonUtils.ensureCameraPermission(this, 1);
	}

	@Override
	public final void onPause() {
		// Closes the live-view dialog so it does not stay on screen while the fragment is paused;
		// the reference is cleared either way.
		if (dialogHolder != null && dialogHolder.isShowing()) {
			dialogHolder.dismiss();
		}
		dialogHolder = null;
		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(final int requestCode,
	                                       @NonNull final String[] permissions,
	                                       @NonNull final int[] grantResults) {
		switch (requestCode) {
			case 0:
			// Codes 0 and 1 share this handling; any other request code is ignored.
			case 1: {
				// Anything other than exactly one granted result counts as a refusal, including
				// the empty array of a cancelled request.
				if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Log.w("bk0", "CAMERA permission NOT granted");
					// Asks again with the same code, so a later grant still takes the matching
					// branch.
					requestCameraPermission(requestCode);
				} else {
					Log.i("bk0", "CAMERA permission granted");
					// Only code 0 opens the live-view dialog after the grant.
					if (requestCode == 0) {
						Context context = requireContext();
						dialogHolder = CameraSettingsFragment2
								.createLiveViewDialog(context, cameraEntry, cameraId, true, new ResultCallback4((byte) 5));
					}
					// The row exists only if requestCameraPermission ran before.
					if (permissionPref != null) {
						getPreferenceScreen().removePreference(permissionPref);
					}
				}
			}
			break;
		}
	}

	@Override
	public final void onResume() {
		if (cameraEntry != null) {
			// The reload happens before the title is read from cameraEntry.cameraSettings.name.
			FrameDecoder.reloadCameraSettings(requireContext(), cameraEntry, cameraId);
			FrameDecoder.setSettingsActionBarTitle((BaseActivity) requireActivity(),
					cameraEntry.cameraSettings.name);
		}
		super.onResume();
	}

	/**
	 * Returns true after showing the snackbar and the permission row. Returns false when the
	 * fragment has no activity, or when the permission is granted and no rationale is due.
	 */
	public final boolean requestCameraPermission(int requestCode) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return false;
		}
		// Do we have the permissions?
		final boolean permGc = activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
		final boolean permSc = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
		if (permGc || permSc) {
			// Explain why the permission is needed and offer a way to grant it
			final View rootView = activity.findViewById(android.R.id.content);
			// -2: shown until dismissed
			final Snackbar snackbarHolder =
					Snackbar.make(rootView, R.string.perm_needed_camera, -2);
			// When a rationale is due, the action is labelled as allowing the permission;
			// otherwise it is labelled as opening app settings.
			snackbarHolder.setAction(permSc ? R.string.dialog_button_allow : R.string.menu_app_settings_text,
					new RemovePreferenceClickListener(this, snackbarHolder,
							permSc, requestCode, activity));
			Integer textColor = CameraUtils3.getThemeColorOrNull(activity, R.attr.colorAccent);
			// A missing theme attribute falls back to color 0, which is fully transparent.
			snackbarHolder.setActionTextColor(textColor != null ? textColor : 0);
			Integer bgColor = CameraUtils3.getThemeColorOrNull(activity, R.attr.colorAccentGreyed);
			snackbarHolder.getView().setBackgroundColor(bgColor != null ? bgColor : 0);
			snackbarHolder.show();
			if (permissionPref == null) {
				permissionPref = new PermissionPreference(activity);
			}
			// Removing before adding keeps a single copy and moves the row to the end of the
			// screen on every call.
			getPreferenceScreen().removePreference(permissionPref);
			getPreferenceScreen().addPreference(permissionPref);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills resolutionPref with the output sizes of one Android camera, using positions in the
	 * size array as values, so a stored value only means something for the same camera and format.
	 */
	public final void loadResolutions(int cameraType, String channelName, boolean addOne) {
		// Type 0 asks for JPEG sizes; any other type asks for YUV_420_888 sizes.
		int format = (cameraType == 0 ? ImageFormat.JPEG : ImageFormat.YUV_420_888);
		CameraManager manager = (CameraManager) requireContext().getSystemService(Context.CAMERA_SERVICE);
		try {
			boolean found = false;
			String[] strings = manager.getCameraIdList();
			for (String s : strings) {
				if (s.equals(channelName)) {
					found = true;
					break;
				}
			}
			// An unknown id falls back to the first camera, or to null when the device lists none.
			if (!found) {
				Log.w("bk0", "No Android camera \"" + channelName + "\" found. Using default.");
				channelName = strings.length > 0 ? strings[0] : null;
			}
		} catch (CameraAccessException e) {
			e.printStackTrace();
			channelName = null;
		}

		// If failed to find camera
		if (channelName == null) {
			Log.e("bk0", "Problem loading Android camera");
			// Empty arrays replace any earlier entries, so no sizes from a previous camera remain.
			resolutionPref.setIntEntryValues(new int[0]);
			resolutionPref.setEntries(new String[0]);
			return;
		}

		try {
			Size[] sizes = CameraSizeUtils.getSupportedSizes(channelName, format, manager);
			final String[] entries = new String[sizes.length];
			final int[] values = new int[sizes.length];
			for (int i = 0; i < sizes.length; i++) {
				entries[i] = sizes[i].toString();
				// With 5 sizes, the value "2" means the third size in the list.
				values[i] = i;
			}
			resolutionPref.setIntEntryValues(values);
			resolutionPref.setEntries(entries);

			if (addOne) {
				// 1280x960 is the default when the camera offers it; otherwise the middle entry is
				// used, for example index 7/2 = 3 with 7 sizes.
				int defIndex = sizes.length / 2;
				for (int i = 0; i < sizes.length; i++) {
					if (sizes[i].getWidth() == 1280 &&
							sizes[i].getHeight() == 960) {
						defIndex = i;
						break;
					}
				}
				// setValue persists the chosen index as a string under this camera's channel key.
				resolutionPref.setValue(Integer.toString(defIndex));
			}
		} catch (Exception e) {
			// A failure in the size lookup leaves the entries as they were before the call.
			e.printStackTrace();
		}
	}

	@Override
	public final String getHelpUrl() {
		return requireContext().getString(R.string.url_help_cam_android);
	}

	}
