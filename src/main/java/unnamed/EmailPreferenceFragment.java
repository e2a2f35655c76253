/*
 * Builds in code a settings screen for email alerts, with every value kept in the "app_settings"
 * shared preferences. The screen has an address field, a server-type list that chooses between a
 * hosted service (value 0) and an SMTP server (value 1), and one category of settings for each
 * choice. onCreate creates each preference and adds it to a single screen. It then calls
 * updateCategories with the stored type, so only the matching category is enabled. The type list's
 * change handler and the status row's click listener are both handed this fragment, whose public
 * fields they can reach.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;

import com.dalralix.dvr.R;

public class EmailPreferenceFragment extends BasePreferenceFragment {

    /**
     * Category for the hosted service; updateCategories enables it only when the type is 0.
     */
    public PreferenceCategory serverCategory;
    /**
     * Category for the SMTP server; enabled for any type other than 0.
     */
    public PreferenceCategory smtpCategory;
    /**
     * Address field; its current text is what updateCategories passes to the status row for
     * verification.
     */
    public PasswordPreference2 emailPref;
    /**
     * Status row inside serverCategory; it is verified again whenever the categories are updated
     * while it is enabled.
     */
    public VerificationStatusPreference statusPref;

    /**
     * Enables exactly one of the two categories from the server type, so type 1 disables
     * serverCategory and enables smtpCategory, and any nonzero value counts as SMTP. The fields
     * are set in onCreate, so calling this earlier throws NullPointerException. Verification runs
     * only when the status row reports itself enabled at that point.
     */
    public final void updateCategories(int type) {
        serverCategory.setEnabled(type == 0);
        smtpCategory.setEnabled(type != 0);
        if (statusPref.isEnabled())
            statusPref.verify(emailPref.getText());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = requireContext();
        // Set before any preference is created or attached, so that keys such as "email_address"
        // and "smtp_port" are read from and saved to this file.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(context);
        ps.setEnabled(false);
        AppComponents appSettings = AppComponents.get(context);

        // One filter array is shared by the address, SMTP server, From and username fields.
        InputFilter[] inputFilters = new InputFilter[] { ActivityHelper.INPUT_FILTER };

        // Email address
        emailPref = new PasswordPreference2(context, (byte) 1);
        emailPref.setTitle(R.string.pref_app_email_address);
        emailPref.setDialogTitle(R.string.pref_app_email_address);
        emailPref.setKey("email_address");
        emailPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        emailPref.getEditText().setFilters(inputFilters);
        // Select-all on focus is applied only when the app is not running on a TV; the same check
        // repeats for the other text fields.
        if (!appSettings.isTv) {
            emailPref.getEditText().setSelectAllOnFocus(true);
        }
        emailPref.setOnPreferenceChangeListener(new ContextPreferenceListener(this, context, (byte) 0));
        emailPref.setDefaultValue("");
        emailPref.setIcon(R.drawable.ic_email_white_36dp);
        ps.addPreference(emailPref);

        // Type of server
        TypedListPreference typePref = new TypedListPreference(context, (byte) 1);
        // Index 0 is the hosted service name, which is reused as the serverCategory title below.
        // The values 0 and 1 match the type test in updateCategories.
        String[] entries = new String[] { "camservice.example", getString(R.string.pref_app_smtp_server) };
        int[] entryValues = new  int[] { 0, 1 };
        typePref.setEntries(entries);
        typePref.setIntEntryValues(entryValues);
        typePref.setTitle(R.string.pref_app_email_type);
        typePref.setDialogTitle(R.string.pref_app_email_type);
        typePref.setKey("email_type");
        // A fresh install therefore starts with the hosted-service category enabled and the SMTP
        // category disabled.
        typePref.setDefaultValue(0);
        typePref.setOnPreferenceChangeListener(new PreferenceChangeHandler4(this, (byte) 1));
        typePref.setIcon(R.drawable.ic_server_network_white_36dp);
        ps.addPreference(typePref);

        // 1. Hosted service verification
        serverCategory = new PreferenceCategory(context);
        // The category title is taken from the same entries array, so it matches the list label
        // exactly.
        serverCategory.setTitle(entries[0]);
        ps.addPreference(serverCategory);
        statusPref = new VerificationStatusPreference(context, null);
        // Initial status before any verification has run: status 1, not verifying.
        statusPref.status = 1;
        statusPref.verifying = false;
        statusPref.setWidgetLayoutResource(R.layout.pref_widget_status_pulse);
        statusPref.setTitle(R.string.pref_app_email_status);
        statusPref.setIcon(R.drawable.ic_pulse_white_36dp);
        // A click on the status row starts the verification of the address (ActionClickListener2
        // kind 2 reads this fragment's fields).
        statusPref.setOnPreferenceClickListener(new ActionClickListener2(this, (byte) 2));
        serverCategory.addPreference(statusPref);

        // 2. SMTP server ---
        smtpCategory = new PreferenceCategory(context);
        // The SMTP category title is the server label string, upper-cased.
        smtpCategory.setTitle(getString(R.string.pref_app_smtp_server).toUpperCase());
        ps.addPreference(smtpCategory);
        HostnameItemView hostnamePref = new HostnameItemView(context, (byte) 1);
        hostnamePref.setTitle(R.string.pref_app_smtp_server);
        hostnamePref.setDialogTitle(R.string.pref_app_smtp_server);
        hostnamePref.setKey("smtp_server");
        hostnamePref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        hostnamePref.getEditText().setFilters(inputFilters);
        if (!appSettings.isTv)
            hostnamePref.getEditText().setSelectAllOnFocus(true);
        // This hostname is only used when no value is stored yet under "smtp_server".
        hostnamePref.setDefaultValue("smtp.gmail.com");
        hostnamePref.setIcon(R.drawable.ic_email_white_36dp);
        smtpCategory.addPreference(hostnamePref);
        // SMTP server - port
        PortPreference portPref = new PortPreference(context);
        portPref.setTitle(R.string.pref_app_smtp_port);
        // The summary fills the default port 587 into the resource string; it must be kept in step
        // with setDefaultValue below.
        portPref.setSummary(String.format(getString(R.string.pref_cam_port_summary), 587));
        portPref.setDialogTitle(R.string.pref_app_smtp_port);
        portPref.setKey("smtp_port");
        portPref.setDefaultValue(587);
        // Number-only input, so the field accepts digits without the text filters used on the
        // other fields.
        portPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        portPref.getEditText().setSelectAllOnFocus(true);
        portPref.setOnPreferenceChangeListener(new PreferenceChangeHandler6((byte) 2));
        portPref.setIcon(R.drawable.ic_ethernet_white_36dp);
        smtpCategory.addPreference(portPref);
        // SMTP server - "From" email
        PasswordPreference2 smtpFrom = new PasswordPreference2(context, (byte) 0);
        smtpFrom.setKey("smtp_from_email");
        smtpFrom.setTitle(R.string.pref_app_smtp_from_email);
        smtpFrom.setDialogTitle(R.string.pref_app_smtp_from_email);
        smtpFrom.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        if (!appSettings.isTv)
            smtpFrom.getEditText().setSelectAllOnFocus(true);
        smtpFrom.getEditText().setFilters(inputFilters);
        smtpFrom.setIcon(R.drawable.ic_email_white_36dp);
        smtpCategory.addPreference(smtpFrom);
        // SMTP server - encryption type
        TypedListPreference encryptionPref = new TypedListPreference(context, (byte) 1);
        // Only one choice is offered: "TLS", stored as 2, which is also the default.
        String[] ents = new String[] { "TLS" };
        int[] values = new  int[] { 2 };
        encryptionPref.setEntries(ents);
        encryptionPref.setIntEntryValues(values);
        encryptionPref.setTitle(R.string.pref_app_smtp_encryption);
        encryptionPref.setDialogTitle(R.string.pref_app_smtp_encryption);
        encryptionPref.setKey("smtp_encryption");
        encryptionPref.setDefaultValue(2);
        encryptionPref.setIcon(R.drawable.ic_lock_white_36dp);
        smtpCategory.addPreference(encryptionPref);
        // SMTP server - username
        PasswordPreference2 smtpUsername = new PasswordPreference2(context, (byte) 0);
        smtpUsername.setKey("smtp_username");
        smtpUsername.setTitle(R.string.pref_app_smtp_username);
        smtpUsername.setDialogTitle(R.string.pref_app_smtp_username);
        smtpUsername.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        if (!appSettings.isTv)
            smtpUsername.getEditText().setSelectAllOnFocus(true);
        smtpUsername.getEditText().setFilters(inputFilters);
        smtpUsername.setIcon(R.drawable.ic_lock_white_36dp);
        smtpCategory.addPreference(smtpUsername);
        // SMTP server - password
        PasswordPreference passPref = new PasswordPreference(context);
        passPref.setKey("smtp_password");
        passPref.setTitle(R.string.pref_app_smtp_password);
        passPref.setDialogTitle(R.string.pref_app_smtp_password);
        passPref.setIcon(R.drawable.ic_lock_white_36dp);
        smtpCategory.addPreference(passPref);
        // Testing
        CameraStatusPreference pref = new CameraStatusPreference(context, null);
        pref.errorSummary = null;
        pref.status = 1;
        pref.progressView = null;
        pref.setWidgetLayoutResource(R.layout.pref_widget_status_pulse);
        pref.setTitle(R.string.pref_app_smtp_test);
        // Kind 1 is bound to the row itself, while the hosted status row's kind 2 listener is
        // bound to the fragment.
        pref.setOnPreferenceClickListener(new ActionClickListener2(pref, (byte) 1));
        pref.setIcon(R.drawable.ic_pulse_white_36dp);
        smtpCategory.addPreference(pref);

        // The list's value is text, so it is parsed to get the type. By this point all preferences
        // have been added, so both categories and statusPref exist before updateCategories touches
        // them.
        updateCategories(Integer.parseInt(typePref.getValue()));

        // The screen is installed only after it is fully built and its categories are set.
        setPreferenceScreen(ps);
    }

    @Override
    public final void onResume() {
        // The action bar title is set again on every resume, before the superclass runs.
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_app_email_title));
        super.onResume();
        ActivityHelper.applyWindowFlags(getActivity());
    }

    @Override
    public final String getHelpUrl() {
        // The help link is read from string resources, so it needs an attached context.
        return requireContext().getString(R.string.url_help_app_email);
    }
}
