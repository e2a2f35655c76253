/*
 * Builds the web server settings screen in code and keeps its certificate summaries current.
 * onCreate stores every keyed preference in the "app_settings" shared preferences and keeps
 * references to the guest, HTTPS and certificate preferences, which onResume enables or disables
 * from the guest and HTTPS checkboxes. Certificates come from two places: one read back from a
 * single AndroidKeyStore alias, and a user-picked file whose URI and password are stored as
 * preferences. Picking a file runs openDocumentPicker, then onActivityResult with request code 4,
 * which swaps persisted URI grants, refreshes both summaries and posts refreshRunnable after 300
 * ms.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.R;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Locale;

public final class WebServerSettingsFragment extends BasePreferenceFragment {
   public static final int NO_FLAGS = 0;
   /**
    * A single SettingsTask instance, posted with a 300 ms delay after a certificate is generated
    * and after a file is picked.
    */
   public final SettingsTask refreshRunnable = new SettingsTask(this, (byte)0);
   /**
    * These references are assigned in onCreate and stay null until then, so onResume and both
    * summary methods depend on onCreate having run first.
    */
   public CheckBoxPreference guestEnabledPreference;
   public PasswordPreference2 guestUsernamePreference;
   public PasswordPreference guestPasswordPreference;
   public CheckBoxPreference httpsPreference;
   public CustomPreference customCertPreference;
   public PasswordPreference certPasswordPreference;
   public Preference generateCertPreference;

   /**
    * Generates a certificate under the same alias that updateCertificateSummary reads, then shows
    * a toast with either the success message or the exception's message. The summary refresh and
    * the delayed refresh run whether or not generation succeeded.
    */
   public final void generateCertificate() {
      Context context = this.requireContext();

      try {
         WebServerCertificates.generate("tinycam_web_server");
         Toast2 toast = Toast2.makeText(context, this.getString(R.string.pref_app_web_server_generate_cert_done), Toast.LENGTH_SHORT);
         toast.cancelable = false;
         toast.show();
      } catch (Exception e) {
         Log.e("ik", "Failed to generate certificate", e);
         Toast2.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
      }

      // The no-argument Handler binds to the calling thread's Looper, so the delayed post that
      // follows needs a thread that has one, such as the UI thread.
      this.updateCertificateSummary();
      (new Handler()).postDelayed(this.refreshRunnable, 300L);
   }

   /**
    * Drops persisted grants for a stored URI string; TextUtils.isEmpty skips both null and empty
    * values, so nothing is released when no file was ever picked.
    */
   public final void releaseUriPermission(String uri) {
      if(!TextUtils.isEmpty(uri)) {
         ContentResolver contentResolver = this.requireContext().getContentResolver();
         // 1 and 2 are Intent.FLAG_GRANT_READ_URI_PERMISSION and
         // Intent.FLAG_GRANT_WRITE_URI_PERMISSION.
         int[] modeFlags = new int[]{1, 2};

         for(int i = 0; i < 2; ++i) {
            int modeFlag = modeFlags[i];

            // Each flag is released in its own try, so a SecurityException for one grant that is
            // not held does not stop the other release.
            try {
               contentResolver.releasePersistableUriPermission(Uri.parse(uri), modeFlag);
            } catch (SecurityException ignored) {
            }
         }
      }

   }

   /**
    * Opens the system picker for any openable file under request code 4, the only code
    * onActivityResult handles. The persistable grant flag is what lets onActivityResult keep
    * access to the file beyond this session.
    */
   public final void openDocumentPicker() {
      Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
      intent.addCategory("android.intent.category.OPENABLE");
      intent.setType("*/*");
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
      this.startActivityForResult(intent, 4);
   }

   /**
    * Shows the keystore certificate's subject, expiry date and SHA-256 fingerprint, or the default
    * generate summary when no certificate can be read.
    */
   public final void updateCertificateSummary() {
      try {
         // Does nothing while detached, since getString needs an attached context.
         if(this.isAdded()) {
            X509Certificate certificate = null;

            // A keystore error, an absent alias and a non-X.509 entry all leave certificate null,
            // which selects the default summary instead of an error.
            try {
               KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
               keyStore.load((KeyStore.LoadStoreParameter)null);
               Certificate storedCertificate = keyStore.getCertificate("tinycam_web_server");
               if(storedCertificate instanceof X509Certificate) {
                  certificate = (X509Certificate)storedCertificate;
               }
            } catch (Exception ignored) {
            }

            String summary;
            if(certificate == null) {
               this.generateCertPreference.setSummary(R.string.pref_app_web_server_generate_cert_summary);
            } else {
               Locale locale = Locale.US;
               // The fingerprint is computed over the DER encoding returned by getEncoded.
               byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.
                       getEncoded());
               digest.getClass();

               // Digest bytes are joined with ':' as two uppercase hex digits each, with no limit
               // (-1) and no prefix or suffix, so bytes 0x0A and 0xFF give "0A:FF". The formatter
               // treats a negative Byte as unsigned, which is why 0xFF prints as "FF".
               summary = String.format(locale, "%s; valid till %2$tY-%2$tm-%2$td\nSHA-256: %3$s", new Object[]{certificate.
                       getSubjectX500Principal().getName(), certificate.getNotAfter(), kotlin.collections.ArraysKt.joinToString(digest, ":", "", "", -1, "...", (kotlin.jvm.functions.Function1<Byte, CharSequence>) b -> String.format("%02X", b))});
               // When a custom certificate URI is stored, the unused notice is appended after a
               // blank line.
               if(!TextUtils.isEmpty(IntParser2.normalize((String) this.customCertPreference.value))) {
                  summary = Util.newBuilderWith(summary, "\n\n").append(this.getString(R.string.pref_app_web_server_generate_cert_unused)).toString();
               }

               this.generateCertPreference.setSummary(summary);
            }

         }
      } catch (Throwable thrown) {
         // Checked exceptions such as one from MessageDigest.getInstance or getEncoded propagate
         // unchanged through sneakyThrow instead of being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Asks WebServerCertificates.find for the picked file's details, using the stored URI and the
    * password preference's text. A null result clears the summary, and any exception's message
    * becomes the summary instead of propagating.
    */
   public final void updateCustomCertSummary() {
      try {
         Pair pair = WebServerCertificates.find(this.requireContext(), IntParser2
                 .normalize((String) this.customCertPreference.value), this.certPasswordPreference.getText());
         String summary;
         if(pair != null) {
            // pair.first fills %s and pair.second is printed as a yyyy-mm-dd date, so second must
            // be a type the t conversion accepts.
            summary = String.format(Locale.US, "%s; valid till %2$tY-%2$tm-%2$td", pair.first, pair.second);
         } else {
            summary = "";
         }

         this.customCertPreference.setSummary(summary);
      } catch (Exception e) {
         this.customCertPreference.setSummary(e.getMessage());
         e.printStackTrace();
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Only the picker's request code 4 is handled. resultCode is not examined, so a pick that
      // returns no intent or no URI ends at the missing-URI warning.
      if(requestCode != 4) {
      } else {
         Log.i("ik", "PERMISSION_REQUEST_OPEN_URI permission granted");
         ContentResolver contentResolver = this.requireActivity().getContentResolver();
         Uri data = null;
         if(intent != null) {
            data = intent.getData();
         }

         if(data == null) {
            Log.w("ik", "Missing URI for PERMISSION_REQUEST_OPEN_URI");
         } else {
            Log.i("ik", "uri=" + data.getLastPathSegment());

            try {
               // Read is taken before write inside one try, so a failure taking read skips the
               // write attempt.
               contentResolver.takePersistableUriPermission(data, 1);
               contentResolver.takePersistableUriPermission(data, 2);
            } catch (SecurityException e) {
               Log.e("ik", "Failed to take read/write permission", e);
            }

            // The old value must be read before setValue overwrites it. Its grant is released only
            // when a different file was picked, because releasing a re-picked identical URI would
            // drop the grant just taken.
            String previousUri = IntParser2.normalize((String) this.customCertPreference.value);
            if(!data.toString().equals(previousUri)) {
               this.releaseUriPermission(previousUri);
            }

            // The new URI is stored before the summaries refresh, since both summary methods read
            // it from customCertPreference.
            this.customCertPreference.setValue(data.toString());
            this.updateCustomCertSummary();
            this.updateCertificateSummary();
            (new Handler()).postDelayed(this.refreshRunnable, 300L);
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Context context = this.requireContext();
      // Set before the screen and keyed preferences are created, so their values persist in
      // "app_settings" rather than the default shared preferences.
      getPreferenceManager().setSharedPreferencesName("app_settings");
      PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
      boolean betaBuild = PlatformUtils.isBetaBuild;
      // The whole screen starts disabled; in AndroidX a disabled parent makes its child
      // preferences report disabled as well.
      screen.setEnabled(false);
      PortPreference portPreference = new PortPreference(context);
      portPreference.setTitle(R.string.pref_app_web_server_port_title);
      portPreference.setDialogTitle(R.string.pref_cam_port_dialog_title);
      int webServerPort = 8083;
      portPreference.setKey("web_server_port");
      portPreference.setDefaultValue(8083);
      // Input type 2 is InputType.TYPE_CLASS_NUMBER; 8083 applies until a value is stored.
      portPreference.getEditText().setInputType(2);
      portPreference.getEditText().setSelectAllOnFocus(true);
      // Change listeners are built with codes 0 to 8 and the two click listeners with codes 0 and
      // 1, each preference getting its own code.
      portPreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)0));
      portPreference.setIcon(R.drawable.ic_ethernet_white_36dp);
      screen.addPreference(portPreference);
      this.httpsPreference = new CheckBoxPreference(context);
      this.httpsPreference.setKey("web_server_https");
      this.httpsPreference.setDefaultValue(false);
      this.httpsPreference.setTitle(R.string.pref_cam_conn_type_title);
      this.httpsPreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)5));
      this.httpsPreference.setIcon(R.drawable.ic_lock_white_36dp);
      screen.addPreference(this.httpsPreference);
      this.customCertPreference = new CustomPreference(context, null);
      // value is cleared here; the summary methods and onActivityResult read it back as a String
      // through IntParser2.normalize.
      this.customCertPreference.value = null;
      this.customCertPreference.setKey("web_server_custom_cert_uri");
      this.customCertPreference.setTitle(R.string.pref_app_web_server_pkcs12_cert);
      this.customCertPreference.setDefaultValue("");
      this.customCertPreference.setOnPreferenceClickListener(new WebServerSettingsListener(this, context, (byte)0));
      this.customCertPreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)6));
      this.customCertPreference.setIcon(R.drawable.ic_certificate_outline_white_36dp);
      screen.addPreference(this.customCertPreference);
      this.certPasswordPreference = new PasswordPreference(context);
      this.certPasswordPreference.setDialogTitle(R.string.pref_app_web_server_pkcs12_cert_password);
      this.certPasswordPreference.setKey("web_server_custom_cert_password");
      this.certPasswordPreference.setTitle(R.string.pref_app_web_server_pkcs12_cert_password);
      this.certPasswordPreference.setDefaultValue("");
      this.certPasswordPreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)7));
      this.certPasswordPreference.setIcon(R.drawable.ic_certificate_outline_white_36dp);
      screen.addPreference(this.certPasswordPreference);
      this.generateCertPreference = new Preference(context);
      this.generateCertPreference.setTitle(R.string.pref_app_web_server_generate_cert);
      this.generateCertPreference.setOnPreferenceClickListener(new WebServerSettingsListener(this, context, (byte)1));
      this.generateCertPreference.setIcon(R.drawable.ic_certificate_outline_white_36dp);
      screen.addPreference(this.generateCertPreference);
      Preference portForwardingPreference = new Preference(context);
      portForwardingPreference.setTitle(R.string.port_forwarding_title);
      // Port forwarding uses ActionClickListener2 with code 5 rather than a
      // WebServerSettingsListener.
      portForwardingPreference.setOnPreferenceClickListener(new ActionClickListener2(this, (byte)5));
      portForwardingPreference.setIcon(R.drawable.ic_sitemap_white_36dp);
      screen.addPreference(portForwardingPreference);
      PreferenceCategory category = new PreferenceCategory(context);
      category.setTitle("admin".toUpperCase());
      screen.addPreference(category);
      PasswordPreference2 usernamePreference = new PasswordPreference2(context, (byte)0);
      usernamePreference.setDialogTitle(R.string.pref_cam_username_dialog_title);
      usernamePreference.setKey("web_server_username");
      usernamePreference.setTitle(R.string.pref_cam_username_title);
      usernamePreference.setDefaultValue("YWRtaW4=");
      // Input type 1 is plain text. Select-all on focus applies only off TV.
      usernamePreference.getEditText().setInputType(1);
      if(!AppComponents.get(context).isTv) {
         usernamePreference.getEditText().setSelectAllOnFocus(true);
      }

      usernamePreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)8));
      usernamePreference.setIcon(R.drawable.ic_lock_white_36dp);
      category.addPreference(usernamePreference);
      PasswordPreference passwordPreference = new PasswordPreference(context);
      passwordPreference.setDialogTitle(R.string.pref_cam_password_dialog_title);
      passwordPreference.setKey("web_server_password");
      passwordPreference.setTitle(R.string.pref_cam_password_title);
      passwordPreference.setDefaultValue("");
      passwordPreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)1));
      passwordPreference.setIcon(R.drawable.ic_lock_white_36dp);
      category.addPreference(passwordPreference);
      // The variable is reassigned for the guest section; the admin category is already attached
      // to the screen, so its two children stay with it.
      category = new PreferenceCategory(context);
      category.setTitle("guest".toUpperCase());
      screen.addPreference(category);
      // Kept as fields because onResume enables the guest username and password only while this
      // checkbox is checked.
      this.guestEnabledPreference = new CheckBoxPreference(context);
      this.guestEnabledPreference.setKey("web_server_guest_enabled");
      this.guestEnabledPreference.setTitle(R.string.pref_cam_enabled_title);
      this.guestEnabledPreference.setDefaultValue(false);
      this.guestEnabledPreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)2));
      this.guestEnabledPreference.setIcon(R.drawable.ic_check_white_36dp);
      category.addPreference(this.guestEnabledPreference);
      this.guestUsernamePreference = new PasswordPreference2(context, (byte)0);
      this.guestUsernamePreference.setDialogTitle(R.string.pref_cam_username_dialog_title);
      this.guestUsernamePreference.setKey("web_server_guest_username");
      this.guestUsernamePreference.setTitle(R.string.pref_cam_username_title);
      this.guestUsernamePreference.setDefaultValue("Z3Vlc3Q=");
      this.guestUsernamePreference.getEditText().setInputType(1);
      if(!(AppComponents.get(context)).isTv) {
         this.guestUsernamePreference.getEditText().setSelectAllOnFocus(true);
      }

      this.guestUsernamePreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)3));
      this.guestUsernamePreference.setIcon(R.drawable.ic_lock_white_36dp);
      category.addPreference(this.guestUsernamePreference);
      this.guestPasswordPreference = new PasswordPreference(context);
      this.guestPasswordPreference.setDialogTitle(R.string.pref_cam_password_dialog_title);
      this.guestPasswordPreference.setKey("web_server_guest_password");
      this.guestPasswordPreference.setTitle(R.string.pref_cam_password_title);
      this.guestPasswordPreference.setDefaultValue("");
      this.guestPasswordPreference.setOnPreferenceChangeListener(new WebServerSettingsListener(this, (byte)4));
      this.guestPasswordPreference.setIcon(R.drawable.ic_lock_white_36dp);
      category.addPreference(this.guestPasswordPreference);
      // The screen is attached only after every preference has been added to it.
      this.setPreferenceScreen(screen);
   }

   @Override
   public final void onResume() {
      // The title is set before the superclass resume runs.
      FrameDecoder.setActionBarTitle((BaseActivity)this.requireActivity(), this.getString(R.string.pref_app_web_server_title));
      super.onResume();
      FragmentActivity activity = this.getActivity();
      // Guest credentials follow the guest checkbox, and the custom certificate, its password and
      // generation all follow the HTTPS checkbox; this mirroring happens here, on each resume.
      boolean enabled = this.guestEnabledPreference.isChecked();
      this.guestUsernamePreference.setEnabled(enabled);
      this.guestPasswordPreference.setEnabled(enabled);
      enabled = this.httpsPreference.isChecked();
      this.customCertPreference.setEnabled(enabled);
      this.certPasswordPreference.setEnabled(enabled);
      this.generateCertPreference.setEnabled(enabled);
      // Both summaries are recomputed on each resume, so a certificate that changed while the
      // screen was hidden is shown.
      this.updateCustomCertSummary();
      this.updateCertificateSummary();
      boolean betaBuild = PlatformUtils.isBetaBuild;
      ActivityHelper.applyWindowFlags(activity);
   }

   @Override
   public final String getHelpUrl() {
      // requireContext throws IllegalStateException if the fragment is detached.
      return this.requireContext().getString(R.string.url_help_app_web);
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so no check happens at run time and the original
      // throwable propagates as is; the RuntimeException return type only lets callers write throw
      // sneakyThrow(...).
      throw (T) thrown;
   }
}
