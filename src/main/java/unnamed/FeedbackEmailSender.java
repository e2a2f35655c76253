/*
 * Builds an email intent for app feedback and launches it from the given activity. The subject and
 * body come from the app info, device build fields and the user's cameras, which are read from the
 * shared cameras database. If that database has not been created yet, it is created and loaded
 * here. Launching is skipped, and false is returned, when no installed app can handle a mailto
 * SENDTO intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.app.Application;

import java.util.Arrays;
import java.util.Locale;

public final class FeedbackEmailSender implements ActivityLaunchHandler {
   public final Application application;
   public final String[] recipients;

   public FeedbackEmailSender(Application app, String... recipients) {
      this.application = app;
      // The recipients are stored as a copy, so later writes to the caller's varargs array do not
      // change who gets the email.
      String[] copy = Arrays.copyOf(recipients, recipients.length);
      this.recipients = Arrays.copyOf(copy, copy.length);
   }

   @Override
   public final boolean launch(Activity activity, AppInfo appInfo, WrappedDelegate contextHolder, AmplifyHelper helper) {
      Intent intent = new Intent("android.intent.action.SENDTO");
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra("android.intent.extra.EMAIL", this.recipients);
      intent.putExtra("android.intent.extra.SUBJECT", appInfo.appName + " Android App Feedback");
      Application application = this.application;
      // Double-checked locking: the instance is read again under the lock, so only one thread
      // creates and loads the database even if several see null at first.
      CamerasDatabase database = CamerasDatabase.instance;
      if (database == null) {
         synchronized(CamerasDatabase.lock) {
            database = CamerasDatabase.instance;
            if (database == null) {
               database = new CamerasDatabase();
               CamerasDatabase.instance = database;
               database.load(application);
               Log.i("DB", "Loaded cameras database");
            }
         }
      }

      // A null result is allowed and simply leaves the camera section of the body empty.
      Iterable cameras = database.filterCamerasByTag(null, true);
      StringBuilder cameraLines = new StringBuilder();
      if (cameras != null) {
         for (CameraEntry entry : (Iterable<CameraEntry>) cameras) {
            CameraSettings settings = entry.getCameraSettings();
            // Only enabled cameras that have a password or a stream format other than 1 are
            // listed. An enabled camera with an empty password and format 1 is skipped.
            if (settings.enabled && (!TextUtils.isEmpty(settings.password) || settings.streamFormat != 1)) {
               cameraLines.append("My camera: ");
               cameraLines.append(settings.manufacturer);
               cameraLines.append(" - ");
               cameraLines.append(settings.profile);
               cameraLines.append(", protocol ");
               cameraLines.append(CameraSettings.getProtocolName(settings.streamFormat));
               cameraLines.append("\n");
            }
         }
      }

      String androidVersion = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
      String appVersion = appInfo.versionName + " (" + appInfo.versionCode + ")";
      String installSource = appInfo.installSource;
      Locale locale = Locale.US;
      // Locale.US keeps the uppercasing the same on every device, whatever its locale rules for
      // letters such as i.
      String manufacturer = Build.MANUFACTURER.toUpperCase(locale);
      String model = Build.MODEL.toUpperCase(locale);
      StringBuilder body = new StringBuilder("App Version: ");
      body.append(appVersion);
      body.append("\nInstall Source: ");
      body.append(installSource);
      body.append("\nAndroid Version: ");
      ProtocolUtils.appendFour(body, androidVersion, "\nAndroid Device: ", manufacturer, " ");
      intent.putExtra("android.intent.extra.TEXT",
            body.append(model).append("\n").append((Object) cameraLines).append("\n\n-----------------\n\n\n")
            .toString());
      // 65536 is PackageManager.MATCH_DEFAULT_ONLY. Checking for a handler first avoids the
      // ActivityNotFoundException that startActivity would throw when no mail app is installed.
      if (((Context) contextHolder.target).getPackageManager().queryIntentActivities(intent, 65536).isEmpty()) {
         RatingManager.logger.log("No app can send the feedback email");
         return false;
      }

      activity.startActivity(intent);
      // Passing 0 for both animations turns off the transition animation when the mail app opens.
      activity.overridePendingTransition(0, 0);
      return true;
   }
}
