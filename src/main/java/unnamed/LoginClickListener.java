/*
 * Handles a tap on a cloud login button by reading the username, password and optional third field
 * and marking each empty required field with an error. It also requires a region when a session
 * state is present. When every check passes it disables the form and writes the credentials and
 * third value into the activity's camera settings. Unless the third field is shown, it then builds
 * and configures a camera client by reflection from the vendor and model names. The login itself
 * runs as a CloudLoginTask on the activity's executor, which receives the same views and session.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LoginCloudActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

public final class LoginClickListener implements View.OnClickListener {
   public final View extraContainer;
   public final Button loginButton;
   public final LoginCloudActivity activity;
   public final String modelName;
   /**
    * Read as the third, optional value and trimmed; the password comes from secretField.
    */
   public final EditText passwordField;
   public final EditText usernameField;
   public final EditText secretField;
   public final ImageView statusImage;
   /**
    * May be null; when present, a region must be selected before login proceeds.
    */
   public final OverlayState session;
   public final String vendorName;

   public LoginClickListener(EditText usernameField, EditText secretField, EditText passwordField, View extraContainer, LoginCloudActivity activity, OverlayState session, String vendorName, String modelName, Button loginButton, ImageView statusImage) {
      this.usernameField = usernameField;
      this.secretField = secretField;
      this.passwordField = passwordField;
      this.extraContainer = extraContainer;
      this.activity = activity;
      this.session = session;
      this.vendorName = vendorName;
      this.modelName = modelName;
      this.loginButton = loginButton;
      this.statusImage = statusImage;
   }

   @Override
   public final void onClick(View view) {
      try {
         // Username and third value are trimmed but the password is taken as typed, so spaces
         // around a password are kept.
         String username = kotlin.text.StringsKt.trim((CharSequence) this.usernameField.getText().toString()).toString();
         String password = this.secretField.getText().toString();
         String extra = kotlin.text.StringsKt.trim((CharSequence) this.passwordField.getText().toString()).toString();
         // The third field is only required while its container is shown.
         boolean extraRequired = this.extraContainer.getVisibility() == View.VISIBLE;
         LoginCloudActivity activity = this.activity;
         // The three checks are independent, so every empty required field is flagged in one tap
         // instead of stopping at the first.
         if (username.length() == 0) {
            this.usernameField.setError(activity.getString(R.string.tuya_login_required));
         }
         if (password.length() == 0) {
            this.secretField.setError(activity.getString(R.string.tuya_login_required));
         }
         if (extraRequired && extra.length() == 0) {
            this.passwordField.setError(activity.getString(R.string.tuya_login_required));
         }
         OverlayState session = this.session;
         String selection;
         if (session != null) {
            selection = session.getRegion();
         } else {
            selection = null;
         }
         // Login starts only if each required field is non-empty and, with a session, a region was
         // chosen; otherwise only the error marks set above remain and the controls stay enabled.
         if (username.length() != 0 && password.length() != 0 && (!extraRequired || extra.length() != 0) && (session == null || selection != null)) {
            // Disabled before any work so a repeated tap cannot queue a second login; the
            // unsupported-model branch turns them back on.
            LoginCloudActivity.setControlsEnabled(this.loginButton, this.passwordField, this.usernameField, this.extraContainer, this.secretField, session, false);
            List types = CameraAccountStore.CLOUD_VENDORS;
            CameraSettings settings = activity.cameraSettings;
            settings.getClass();
            // Vendor-account settings keep the login in path and alias, all others in username and
            // password.
            if (CameraAccountStore.usesVendorAccount(settings)) {
               settings.path = username;
               settings.alias = password;
            } else {
               settings.username = username;
               settings.password = password;
            }
            if (selection != null) {
               HashMap sessions = SessionHelper.SESSIONS;
               SessionHelper.applySession(activity, settings, selection);
            }
            // The extra field is the verification code (read once by the cloud login, e.g.
            // ReolinkCloud.loginWithPassword). Written even when the field is hidden, so the
            // stored value can be the empty trimmed text.
            settings.backupUrl = extra;
            // With the third field hidden a new client is built for this vendor and model; when it
            // is shown, the client an earlier attempt left in activity.cloudClient is reused.
            if (!extraRequired) {
               VendorModelRegistry vendor = VendorsDatabase.get(activity).findVendor(this.vendorName);
               ModelSettings modelSettings;
               if (vendor != null) {
                  modelSettings = vendor.findModel(this.modelName);
               } else {
                  modelSettings = null;
               }
               Class clientClass;
               Constructor constructor;
               Object instance;
               // The handler class needs a no-argument constructor; if it has none,
               // getDeclaredConstructor throws and the exception reaches the catch below.
               if (modelSettings != null && (clientClass = modelSettings.handlerClass) != null
                     && (constructor = clientClass.getDeclaredConstructor()) != null) {
                  instance = constructor.newInstance();
               } else {
                  instance = null;
               }
               CameraDevice2 client;
               if (instance instanceof CameraDevice2) {
                  client = (CameraDevice2) instance;
               } else {
                  client = null;
               }
               // An unknown vendor, an unknown model, no client class, or a class that is not a
               // camera device all end here with a warning and no task.
               if (client == null) {
                  Logger2.INSTANCE.log(LogLevel.WARN, "Unsupported model '" + this.vendorName + ":" + this.modelName + "'", null, null);
                  LoginCloudActivity.setControlsEnabled(this.loginButton, this.passwordField, this.usernameField, this.extraContainer, this.secretField, session, true);
                  return;
               }
               Context applicationContext = activity.getApplicationContext();
               applicationContext.getClass();
               client.configure(applicationContext, settings, modelSettings, 0);
               activity.cloudClient = client;
            }
            CameraDevice2 client = activity.cloudClient;
            // Throws NullPointerException when no client has been stored yet, for example when the
            // third field is shown on the first attempt.
            client.getClass();
            activity.executor.execute(new CloudLoginTask(activity, client, this.passwordField, this.extraContainer, this.statusImage, this.vendorName, this.loginButton, this.usernameField, this.secretField, session, username, password, (byte) 0));
         }
      } catch (Throwable thrown) {
         // Any failure, checked reflection exceptions included, leaves onClick as it is rather
         // than wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions from reflection without wrapping them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
