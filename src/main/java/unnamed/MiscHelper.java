/*
 * Schedules a widget worker through WorkManager and builds headers for Arlo HTTP calls.
 * scheduleUpdate first makes sure a far-future keepalive job exists, then enqueues a delayed
 * network-update request built by buildUpdateWork. sendArloRequest extends the base list from
 * buildArloHeaders with JSON headers and posts it through CameraUtil. buildAuthHeaders builds a
 * separate browser-style set carrying a device id that persists in shared preferences. Instances
 * also act as OkHttp callbacks, and their behaviour depends on the kind byte.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import com.dalralix.dvr.activity.LoginWyzeActivity;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.widget.WidgetVideoWorker;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class MiscHelper implements Callback {

   /**
    * Value 8 selects the trust-device handling in both callbacks; every other value only logs
    * failures and ignores responses.
    */
   public final byte kind;

   public MiscHelper(byte kind) {
      this.kind = kind;
   }

   /**
    * Builds a one-shot WidgetVideoWorker request that runs only while a network is connected,
    * after delayMs clamped at zero (for example -500 becomes 0). Its input data holds action
    * UPDATE_FROM_NETWORK, widget_id -1, from_button false and the given force flag.
    */
   public static OneTimeWorkRequest buildUpdateWork(long delayMs, boolean force) {
      OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WidgetVideoWorker.class);
      builder.setInitialDelay(delayMs < 0L ? 0L : delayMs, TimeUnit.MILLISECONDS);
      // The only requirement is a connected network.
      Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
      builder.setConstraints(constraints);
      ObjectPair[] pairs = new ObjectPair[4];
      pairs[0] = new ObjectPair("action", "UPDATE_FROM_NETWORK");
      Integer widgetId = -1;
      pairs[1] = new ObjectPair("widget_id", widgetId);
      Boolean fromButton = Boolean.FALSE;
      pairs[2] = new ObjectPair("from_button", fromButton);
      Boolean forceValue = force;
      pairs[3] = new ObjectPair("force", forceValue);
      // Data.Builder.put accepts only supported value types; String, Integer and Boolean all
      // qualify, so every pair is stored under its key.
      Data.Builder dataBuilder = new Data.Builder();
      for (int i = 0; i < 4; i++) {
         ObjectPair pair = pairs[i];
         String key = (String) pair.first;
         dataBuilder.put(key, pair.second);
      }
      Data data = dataBuilder.build();
      builder.setInputData(data);
      return builder.build();
   }

   /**
    * Logs the URL at INFO, then posts body with the Arlo base headers plus a JSON content type, a
    * Content-Length of body.length(), and an xcloudid header only when cloudId is non-null.
    * Returns whatever CameraUtil.httpPost returns. A null body throws NullPointerException before
    * any request is sent.
    */
   public static String sendArloRequest(Context ctx,
                                        String url,
                                        String body,
                                        String authToken,
                                        String cloudId) throws IOException {
      Logger2 logger = Logger2.INSTANCE;
      MiscHelper helper = ArloCamera.HELPER;
      logger.setTag("ky5");
      Throwable throwable = new Throwable();
      LogLevel infoLevel = LogLevel.INFO;
      if (logger.isLoggable(infoLevel)) {
         String logMessage = "[Arlo] Sending '" + url + "'...";
         Logger2.INSTANCE.log(infoLevel, logMessage, null, throwable);
      }
      ArrayList headers = buildArloHeaders(authToken);
      headers.add(new HttpHeader("Content-Type", "application/json"));
      headers.add(new HttpHeader("Content-Length", String.valueOf(body.length())));
      if (cloudId != null) {
         headers.add(new HttpHeader("xcloudid", cloudId));
      }
      return CameraUtil.httpPost(ctx, url, headers, body);
   }

   /**
    * Enqueues a worker due in 3650 days under the unique name widget_video_keepalive. Because of
    * KEEP, repeated calls leave an existing job untouched, so at most one such job is pending.
    */
   public static void scheduleKeepAlive(WorkManager workManager) {
      OneTimeWorkRequest.Builder keepaliveBuilder = new OneTimeWorkRequest.Builder(WidgetVideoWorker.class);
      keepaliveBuilder.setInitialDelay(3650L, TimeUnit.DAYS);
      OneTimeWorkRequest workerRequest = keepaliveBuilder.build();
      workManager.enqueueUniqueWork("widget_video_keepalive", ExistingWorkPolicy.KEEP, workerRequest);
   }

   /**
    * Returns a new mutable list, which sendArloRequest appends to. Authorization is added only for
    * a non-null, non-empty token, so "" sends no auth header.
    */
   public static ArrayList buildArloHeaders(String token) {
      ArrayList headers = new ArrayList<>();
      headers.add(new HttpHeader("Accept", "application/json"));
      headers.add(new HttpHeader("Origin", "https://my.arlo.com"));
      headers.add(new HttpHeader("Cache-Control", "no-cache"));
      headers.add(new HttpHeader("Referer", "https://my.arlo.com/"));
      headers.add(new HttpHeader("Auth-Version", "2"));
      headers.add(new HttpHeader("User-Agent", "(iPhone15,2 18_1_1) iOS Arlo 5.4.3"));
      headers.add(new HttpHeader("schemaVersion", "1"));
      if (token != null && token.length() != 0) {
         headers.add(new HttpHeader("Authorization", token));
      }
      return headers;
   }

   /**
    * Maps the exact strings SMS, PUSH and EMAIL to their AlertChannel; any other value, including
    * lowercase "sms", gives Unknown. A null type throws NullPointerException at hashCode.
    */
   public static AlertChannel parseFactorType(String type) {
      // The hash comparisons only narrow the candidates and equals makes the final decision, so a
      // different string that shares a hash still ends at Unknown.
      int hashCode = type.hashCode();
      if (hashCode != 82233) {
         if (hashCode != 2467610) {
            if (hashCode == 66081660 && type.equals("EMAIL")) {
               return AlertChannel.Email;
            }
         } else if (type.equals("PUSH")) {
            return AlertChannel.Push;
         }
      } else if (type.equals("SMS")) {
         return AlertChannel.Sms;
      }
      return AlertChannel.Unknown;
   }

   /**
    * Logs the delay in whole seconds (2500 ms logs 2 sec; a negative delay logs 0), ensures the
    * keepalive job exists, then schedules a non-forced update.
    */
   public static void scheduleUpdate(Context ctx, long delayMs) {
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("WidgetVideoWorker");
      Throwable throwable = new Throwable();
      LogLevel infoLevel = LogLevel.INFO;
      if (logger.isLoggable(infoLevel)) {
         String s = "[Widget] Next widgets update in " + (delayMs >= 0L ? delayMs : 0L) / 1000L + " sec";
         Logger2.INSTANCE.log(infoLevel, s, null, throwable);
      }
      WorkManager workManager = WorkManager.getInstance(ctx);
      scheduleKeepAlive(workManager);
      OneTimeWorkRequest updateWork = buildUpdateWork(delayMs, false);
      // REPLACE cancels any pending widget_video_timer job, so only the most recent call's delay
      // takes effect.
      workManager.enqueueUniqueWork("widget_video_timer", ExistingWorkPolicy.REPLACE, updateWork);
   }

   /**
    * Synchronized on this instance so that two concurrent first calls cannot each generate and
    * store a different device id.
    */
   public final synchronized ArrayList buildAuthHeaders(Context context, String token) {
      SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("arlo_auth", Context.MODE_PRIVATE);
      String deviceId = sharedPreferences.getString("device_id", null);
      // A missing or empty stored id is replaced by a random UUID and saved with apply, which
      // updates the in-memory preferences at once and writes to disk in the background. Later
      // calls reuse this id, so X-User-Device-Id stays stable across launches.
      if (deviceId == null || deviceId.length() == 0) {
         deviceId = UUID.randomUUID().toString();
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString("device_id", deviceId);
         editor.apply();
      }
      ArrayList headers = new ArrayList<>();
      headers.add(new HttpHeader("Accept", "application/json, text/plain, */*"));
      headers.add(new HttpHeader("Content-Type", "application/json"));
      headers.add(new HttpHeader("Origin", "https://my.arlo.com"));
      headers.add(new HttpHeader("Referer", "https://my.arlo.com/"));
      headers.add(new HttpHeader("User-Agent", "Mozilla/5.0 (X11; Linux i686; rv:135.0) Gecko/20100101 Firefox/135.0"));
      headers.add(new HttpHeader("X-Service-Version", "3"));
      headers.add(new HttpHeader("X-User-Device-Automation-Name", "QlJPV1NFUg=="));
      headers.add(new HttpHeader("X-User-Device-Id", deviceId));
      headers.add(new HttpHeader("X-User-Device-Type", "BROWSER"));
      if (token != null && token.length() != 0) {
         headers.add(new HttpHeader("Authorization", token));
      }
      return headers;
   }

   @Override
   public final void onFailure(Call call, IOException e) {
      switch (this.kind) {
         case 8: {
            Log.e("LoginWyzeActivity", "Failed to update trust device", e);
            return;
         }
         default: {
            Log.e("h86", "Request failed");
            return;
         }
      }
   }

   @Override
   public final void onResponse(Call call, Response response) {
      switch (this.kind) {
         case 8:
            response.close();
            return;
         default:
            return;
      }
   }

}
