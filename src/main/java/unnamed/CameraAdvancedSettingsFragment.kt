/*
 * Builds one camera's advanced settings screen in code. onCreate loads the camera entry named by
 * the fragment argument from the shared cameras database. It then creates an optional public
 * network category (remote hostname, remote port, stream port, HTTP/HTTPS switch and a port
 * forwarding help link) and an always-present other category (channel, aspect ratio, image
 * rotation, control rotation). Every preference key is built per camera by CameraConfigStore, so
 * each camera stores its own values. updatePreferenceStates enables the port fields from the
 * camera's port flags and stream format; onResume calls it again or disables most fields for the
 * generic URL profile and legacy vendors.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import com.dalralix.dvr.R
import com.dalralix.dvr.database.CamerasDatabase
import java.util.Locale

class CameraAdvancedSettingsFragment : BasePreferenceFragment() {

    /**
     * Set only in onCreate from the database; any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _camera: CameraEntry
    /**
     * Stays -1 until onCreate reads the argument, which also falls back to -1 when the argument is
     * absent.
     */
    @JvmField var cameraId = -1

    /**
     * These public network fields stay null when that category is not built (stream format 8 or a
     * limited flavour), so every later use goes through ?.
     */
    private var remoteHostnamePreference: PasswordPreference2? = null
    @JvmField var remotePortPreference: PortPreference? = null
    private var localPortPreference: LocalPortPreference? = null
    private var connectionTypePreference: SwitchPreference2? = null
    private var portForwardingPreference: Preference? = null
    /**
     * Unlike the nullable fields above, both lateinit fields are always assigned in onCreate,
     * which onResume relies on.
     */
    private lateinit var _editChannel: PortPreference
    private lateinit var _rotateControls: TypedListPreference

    companion object {
        /**
         * Matched exactly and case-sensitively against cameraSettings.manufacturer; a camera from
         * one of these makers gets no channel field.
         */
        @JvmField val WIRELESS_VENDORS = setOf(
            "Wyze Labs",
            "Arlo",
            "Eufy",
            "Tuya",
            "Blink",
            "EZVIZ",
            "Yi",
            "Ring",
            "Nest",
            "Smartz"
        )
    }

    /**
     * Derives flags from the ports bitmask and the stream format. Example: ports with only flag 4
     * set and isMediaType false gives a stream port with the HTTP option, zero allowed and the
     * field enabled, and an enabled remote port.
     */
    private fun updatePreferenceStates(format: Short) {
        val isEmptyUrl = TextUtils.isEmpty(_camera.cameraSettings.streamUrl)
        val ports = _camera.ports
        val isOnvif = DeviceUtils.hasFlag(4, ports)
        val isTestCamera = FrameDecoder.isMediaType(ports, format)
        val hasKerberos = DeviceUtils.hasFlag(16, ports)
        val hasDlink = DeviceUtils.hasFlag(32, ports)
        val hasVivotek = DeviceUtils.hasFlag(64, ports)
        // True only when no stream URL is set and the format is 3 or 5.
        val isDefaultCloudUrl = isEmptyUrl &&
                (format.toInt() == 3 || format.toInt() == 5)

        localPortPreference?.showHttpOption = isOnvif
        localPortPreference?.setEnabled(isTestCamera || hasKerberos || hasDlink || hasVivotek || isOnvif || isDefaultCloudUrl)
        localPortPreference?.allowZero = isOnvif

        // The remote port needs flag 1 or flag 4 and is disabled whenever isMediaType matches,
        // whatever the other flags say.
        remotePortPreference?.setEnabled((DeviceUtils.hasFlag(1, ports) || DeviceUtils.hasFlag(4, ports)) && !isTestCamera)
    }

    /**
     * Blanks the hostname summary when pro features are off and a cloud id is set, and shows the
     * standard summary otherwise; any exception, such as requireContext on a detached fragment,
     * leaves the summary as it was.
     */
    fun updateHostnameSummary() {
        remoteHostnamePreference?.let { hostnamePreference ->
            try {
                val settings = _camera.cameraSettings
                if (!ActivityHelper.hasProFeatures(this.requireContext()) && !TextUtils.isEmpty(settings.cloudId)) {
                    hostnamePreference.summary = ""
                } else {
                    hostnamePreference.setSummary(R.string.pref_cam_hostname_remote_summary)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireActivity()
        cameraId = requireArguments().getInt("com.dalralix.dvr.preference.extra.CAMERA_ID", -1)

        // Double-checked creation: the unlocked read avoids the lock once the database exists, and
        // the second read inside the lock stops two threads from each creating and loading one.
        val database = CamerasDatabase.instance ?: synchronized(CamerasDatabase.lock) {
            CamerasDatabase.instance ?: CamerasDatabase().also {
                CamerasDatabase.instance = it
                it.load(context)
                Log.i("DB", "Loaded cameras database")
            }
        }
        // error throws IllegalStateException, so an unknown id stops the fragment from being
        // created rather than leaving _camera unset.
        database.getByIndex(cameraId)?.let {
            _camera = it
        } ?: error("Camera $cameraId cannot be found")

        val screen = preferenceManager.createPreferenceScreen(context)

        // Format 8, or a limited build flavour (isLimitedFlavor), hides the whole public network
        // section.
        val isServer = _camera.cameraSettings.streamFormat.toInt() == 8
        val isPublicWiFiVisible = (!AppComponents.get(context).isLimitedFlavor && !isServer)
        if (isPublicWiFiVisible) {
            // This one filter array is used by the hostname field's edit text.
            val inputFilters = arrayOf(ActivityHelper.INPUT_FILTER)
            run {
                val category = PreferenceCategory(context)
                category.title = getString(R.string.pref_cam_category_public_wifi).uppercase(Locale.ROOT)
                screen.addPreference(category)

                val remoteHostnameField = PasswordPreference2(context, 1)
                this.remoteHostnamePreference = remoteHostnameField
                remoteHostnameField.setSummary(R.string.pref_cam_hostname_remote_summary)
                remoteHostnameField.setDialogTitle(R.string.pref_cam_hostname_dialog_title)
                remoteHostnameField.key = CameraConfigStore.remoteHostnameKey(cameraId)
                remoteHostnameField.setTitle(R.string.pref_cam_hostname_remote_title)
                remoteHostnameField.editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                remoteHostnameField.editText.setSelectAllOnFocus(true)
                remoteHostnameField.editText.filters = inputFilters
                remoteHostnameField.onPreferenceChangeListener = SettingsChangeListener(context, remoteHostnameField, this, 2)
                remoteHostnameField.setIcon(2131231242)
                category.addPreference(remoteHostnameField)

                val remotePortField = PortPreference(context)
                this.remotePortPreference = remotePortField
                // The summary starts at the default 80, not at the stored value, and only shows a
                // stored port once the user changes it.
                remotePortField.summary = String.format(getString(R.string.pref_cam_port_summary), 80)
                remotePortField.setDialogTitle(R.string.pref_cam_port_dialog_title)
                remotePortField.key = CameraConfigStore.remotePortKey(cameraId)
                remotePortField.setDefaultValue(80)
                remotePortField.editText.inputType = InputType.TYPE_CLASS_NUMBER
                remotePortField.editText.setSelectAllOnFocus((true))
                remotePortField.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { preference: Preference, newValue: Any ->
                        // Show the chosen port in the summary
                        val context2: Context = preference.getContext()
                        // Relies on PortPreference reporting the new value as an Int; any other
                        // type throws ClassCastException here.
                        val port = newValue as Int
                        preference.summary = String.format(context2.getString(R.string.pref_cam_port_summary), port)
                        true
                    }
                remotePortField.setIcon(R.drawable.ic_ethernet_white_36dp)
                category.addPreference(remotePortField)

                // Defaults to 554 without model settings, and this one value feeds both the
                // initial summary and the default.
                val modelPort = _camera.modelSettings?.port ?: 554
                val rtspPortField = LocalPortPreference(context)
                this.localPortPreference = rtspPortField
                rtspPortField.setSummary(String.format(getString(R.string.pref_cam_port_summary), modelPort))
                rtspPortField.setDialogTitle(R.string.pref_cam_port_dialog_title)
                rtspPortField.setKey(CameraConfigStore.remotePortRtspKey(cameraId))
                rtspPortField.setDefaultValue(modelPort)
                rtspPortField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER)
                rtspPortField.getEditText().setSelectAllOnFocus(true)
                // Returning true lets the preference store the new port after the summary is
                // updated.
                rtspPortField.setOnPreferenceChangeListener { preference: Preference?, newValue: Any ->
                    val port = newValue as Int
                    preference!!.summary = String.format(getString(R.string.pref_cam_port_summary), port)
                    true
                }
                rtspPortField.setIcon(R.drawable.ic_ethernet_white_36dp)
                category.addPreference(rtspPortField)

                val protocolToggle = SwitchPreference2(context, 1)
                this.connectionTypePreference = protocolToggle
                protocolToggle.key = CameraConfigStore.remoteConnTypeKey(cameraId)
                protocolToggle.setDefaultValue(false)
                protocolToggle.setTitle(R.string.pref_cam_conn_type_title)
                protocolToggle.setSummary(R.string.pref_cam_conn_type_summary)
                protocolToggle.setOnPreferenceChangeListener { _: Preference?, newValue: Any ->
                    // on == true = HTTPS
                    // off == false = HTTP
                    val enabled = newValue as Boolean
                    // Turning the switch on puts 443 in the remote port dialog's text and summary,
                    // and turning it off puts 80.
                    remotePortField.editText.setText(if (enabled) "443" else "80")
                    remotePortField.setSummary(String.format(remotePortField.context.getString(R.string.pref_cam_port_summary), if (enabled) "443" else "80"))
                    true
                }
                protocolToggle.setIcon(R.drawable.ic_lock_white_36dp)
                category.addPreference(protocolToggle)

                    val activityItem = Preference(context)
                    this.portForwardingPreference = activityItem
                    activityItem.setTitle(R.string.port_forwarding_title)
                    // Opens the help URL through ACTION_VIEW with whatever app handles that link.
                    activityItem.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener { preference: Preference? ->
                            val url = getString(R.string.url_help_port_forwarding)
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            true
                        }
                    activityItem.setIcon(R.drawable.ic_sitemap_white_36dp)
                    category.addPreference(activityItem)

            }
        }
        // Built for every camera, whether or not the public network section exists.
        run {
            val category = PreferenceCategory(context)
            category.title = getString(R.string.pref_cam_category_other).uppercase(Locale.ROOT)
            screen.addPreference(category)

            this._editChannel = PortPreference(context)
            _editChannel.setSummary(R.string.pref_cam_channel_summary)
            _editChannel.setDialogTitle(R.string.pref_cam_channel_dialog_title)
            _editChannel.setKey(CameraConfigStore.channelKey(cameraId))
            _editChannel.setTitle(R.string.pref_cam_channel_title)
            _editChannel.setDefaultValue(1)
            _editChannel.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER)
            _editChannel.getEditText().setSelectAllOnFocus(true)
            _editChannel.setIcon(R.drawable.ic_numeric_1_box_multiple_outline_white_36dp)

            // _editChannel is fully configured either way, so onResume can still set isEnabled on
            // it when it is not on the screen.
            if (!WIRELESS_VENDORS.contains(_camera.cameraSettings.manufacturer)) {
                category.addPreference(_editChannel)
            }

            val aspectRatioPreference = TypedListPreference(context, 0)
            aspectRatioPreference.key = CameraConfigStore.aspectRatioKey(cameraId)
            aspectRatioPreference.setDialogTitle(R.string.pref_cam_aspect_ratio_title)
            aspectRatioPreference.setTitle(R.string.pref_cam_aspect_ratio_title)
            aspectRatioPreference.setDefaultValue(0f)
            // Float.toString stores these as "0.0", "1.333" and "1.777", with 0 paired with the
            // original ratio entry.
            val aspectRationValue = floatArrayOf(0f, 1.333f, 1.777f)
            aspectRatioPreference.entries = arrayOf<CharSequence>(getString(R.string.pref_cam_aspect_ratio_original), "4:3", "16:9")
            aspectRatioPreference.entryValues = Array<CharSequence>(aspectRationValue.size) { i: Int ->
                java.lang.Float.toString(aspectRationValue[i])
            }
            aspectRatioPreference.setIcon(2131231050)
            category.addPreference(aspectRatioPreference)

            val rotationPreference = TypedListPreference(context, 1)
            rotationPreference.key = CameraConfigStore.rotateKey(cameraId)
            rotationPreference.setDialogTitle(R.string.pref_cam_rotate_image_title)
            rotationPreference.setTitle(R.string.pref_cam_rotate_image_title)
            rotationPreference.setDefaultValue(0)
            val entries = arrayOf<CharSequence>(
                getString(R.string.pref_cam_rotate_image_0), getString(R.string.pref_cam_rotate_image_90),
                getString(R.string.pref_cam_rotate_image_180), getString(R.string.pref_cam_rotate_image_270),
                getString(R.string.pref_cam_rotate_image_flip_hor), getString(R.string.pref_cam_rotate_image_flip_ver)
            )
            // Paired by position with the labels: 0, 90, 180 and 270 for the rotations, -1 for the
            // horizontal flip and -2 for the vertical flip.
            val entryValues = intArrayOf(0, 90, 180, 270, -1, -2)
            rotationPreference.entries = entries
            rotationPreference.setIntEntryValues(entryValues)
            rotationPreference.setIcon(R.drawable.ic_rotate_left_white_36dp)
            category.addPreference(rotationPreference)

            this._rotateControls = TypedListPreference(context, 1)
            _rotateControls.key = CameraConfigStore.rotatePtzKey(cameraId)
            _rotateControls.setDialogTitle(R.string.pref_cam_rotate_ptz_title2)
            _rotateControls.setTitle(R.string.pref_cam_rotate_ptz_title2)
            _rotateControls.setDefaultValue(0)
            // Reuses the image rotation labels and values, so both lists offer the same six
            // choices.
            _rotateControls.entries = entries
            _rotateControls.setIntEntryValues(entryValues)
            _rotateControls.setIcon(R.drawable.ic_rotate_left_white_36dp)
            category.addPreference(_rotateControls)
        }

        // Titles and the hostname summary are set only after the screen is attached.
        preferenceScreen = screen
        updateHostnameSummary()
        val ports = _camera.ports
        remotePortPreference?.let {
            // The remote port title reads ONVIF when flag 4 is set and Web otherwise.
            it.title = String.format(getString(R.string.pref_cam_port_remote_title), if (DeviceUtils.hasFlag(4, ports)) "ONVIF" else "Web")
        }
        localPortPreference?.let {
            // The stream port title comes from FrameDecoder.getCameraTypeName for the same ports
            // and format.
            it.title = String.format(getString(R.string.pref_cam_port_remote_title),
                FrameDecoder.getCameraTypeName(ports, _camera.cameraSettings.streamFormat))
        }
        updatePreferenceStates(_camera.cameraSettings.streamFormat)
    }

    /**
     * Runs on each resume, so the enabled states follow the current profile settings. Example: a
     * legacy vendor without the generic profile disables every field except control rotation,
     * which only the generic profile disables.
     */
    override fun onResume() {
        val settings = _camera.cameraSettings
        // Exact, case-sensitive match; a null profile gives false.
        val isGenericProfile = "Generic URL".equals(settings.profile)
        val isOtherStream = FrameDecoder.isLegacyVendor(settings.manufacturer, settings.profile, settings.streamFormat)
        val genericOrLegacy = isGenericProfile || isOtherStream

        remoteHostnamePreference?.isEnabled = !genericOrLegacy
        if (genericOrLegacy) {
            remotePortPreference?.isEnabled = (false)
            localPortPreference?.isEnabled = (false)
        } else {
            // Only here do the port fields get re-enabled, from the same flag rules used in
            // onCreate.
            updatePreferenceStates(_camera.cameraSettings.streamFormat)
        }

        connectionTypePreference?.isEnabled = !genericOrLegacy
        portForwardingPreference?.isEnabled = !genericOrLegacy
        _editChannel.isEnabled = !genericOrLegacy
        _rotateControls.isEnabled = !isGenericProfile

        // The action bar title is set before super.onResume runs.
        FrameDecoder.setSettingsActionBarTitle(requireActivity() as BaseActivity, getString(R.string.pref_cam_advanced_title))
        super.onResume()
    }

    override val helpUrl: String
        get() = this.requireContext().getString(R.string.url_help_cam_advanced)
}
