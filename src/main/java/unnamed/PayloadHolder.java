/*
 * Holds two untyped values whose meaning depends on a kind byte, and serves as an analytics
 * logger, a view fade animator and an OkHttp callback. Kind 1 pairs a context with
 * FirebaseAnalytics and is shared through a lazily created singleton. Kind 3 handles a Wyze
 * wake-up request: it parses a tid from the reply and passes it to a Converter, or runs an Action
 * on any error. Any other kind handles a Wyze login reply. Such a reply saves the tokens, reports
 * the device, and posts a DispatchTask to the login activity's UI thread.
 */
package unnamed;

import java.util.Objects;


import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.animation.Animator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalralix.dvr.activity.LoginWyzeActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.protocols.wyze.WyzeLogin;
import com.google.android.material.loadingindicator.LoadingIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The kind byte is fixed at construction and decides how first and second are cast, so calling a
 * method meant for another kind ends in a ClassCastException.
 */
public class PayloadHolder implements Callback {
   /**
    * Volatile so that a thread reading this field outside the lock sees a fully constructed
    * holder.
    */
   public static volatile PayloadHolder instance;
   public final byte kind;
   public Object first;
   public Object second;

   /**
    * The caller chooses the kind and must supply first and second of the types that kind's methods
    * cast them to.
    */
   public PayloadHolder(Object value, Object other, byte kind) {
      this.kind = kind;
      this.first = value;
      this.second = other;
   }

   public PayloadHolder(Context context) {
      this.kind = 1;
      this.first = context;
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
      this.second = analytics;
   }

   /**
    * The layout argument is not stored; only the indicator and the view are kept.
    */
   public PayloadHolder(ConstraintLayout layout, LoadingIndicator indicator, WebView view) {
      this.kind = 2;
      this.first = indicator;
      this.second = view;
   }

   /**
    * The app's analytics holder (kind 1), created once on the application context.
    */
   public static PayloadHolder getInstance(Context context) {
      // Double-checked locking: the field is read once without the lock, then re-read inside it,
      // so two racing threads still create only one holder.
      PayloadHolder holder = instance;
      if (holder == null) {
         synchronized (PayloadHolder.class) {
            holder = instance;
            if (holder == null) {
               // Uses the application context so the long-lived holder refers to it rather than to
               // the caller's context.
               holder = new PayloadHolder(Objects.requireNonNull(context.getApplicationContext()));
               instance = holder;
            }
         }
      }
      return holder;
   }

   /**
    * The holder must be kind 1. The action is always put, while the label key is left out of the
    * bundle when the label is null.
    */
   public static void logEvent(PayloadHolder holder, String eventName, String action, String label) {
      Bundle bundle = new Bundle();
      bundle.putString("action", action);
      if (label != null) {
         bundle.putString("label", label);
      }

      ((FirebaseAnalytics) holder.second).logEvent(eventName, bundle);
   }

   /**
    * Waits for the duration and then fades for the same duration; for example, 200 gives 200 ms of
    * delay followed by a 200 ms fade to alpha 0.
    */
   public final void fadeOut(long duration) {
      ((View) this.first).animate().alpha(0.0F).setDuration(duration).setStartDelay(duration)
            .setInterpolator((DecelerateInterpolator) this.second).setListener(new VisibilityAnimatorListener(this, (byte) 1))
            .start();
   }

   public final void logCameraAdded(CameraSettings settings, String action) {
      // The label is the manufacturer and profile joined by a colon, such as "X:Y".
      logEvent(this, "CameraAdded", action, Strings.concat(settings.manufacturer, ":", settings.profile));
   }

   @Override
   public final void onFailure(Call call, IOException e) {
      switch (this.kind) {
         case 3: {
            Logger2 log = Logger2.INSTANCE;
            LogLevel level = LogLevel.ERROR;
            // The level is checked before the message string is built, so no formatting work is
            // done when the level is off.
            if (log.isLoggable(level)) {
               String message = "Agora streams error: '" + e.getMessage() + "'";
               Logger2.log(level, message, e, e);
            }

            ((Action) this.second).perform();
            return;
         }
         default: {
            Activity activity = (LoginWyzeActivity) this.first;
            String message = e.getMessage();
            String text = message == null ? "Failed to login to Wyze" : message;
            // OkHttp invokes this callback off the main thread, so the activity is updated through
            // runOnUiThread.
            activity.runOnUiThread(new DispatchTask(activity, text, (byte) 0));
            return;
         }
      }
   }

   @Override
   public final void onResponse(Call call, Response response) throws IOException {
      switch (this.kind) {
         case 3: {
            // The body can be read only once, so it is kept in a local and used both for the log
            // and for parsing.
            String body = response.body().string();
            Logger2 log = Logger2.INSTANCE;
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.INFO;
            if (log.isLoggable(level)) {
               String message = "[Wyze] Wake up response: '" + body + "'";
               Logger2.log(level, message, null, trace);
            }

            try {
               JSONObject object = new JSONObject(body);
               String code = object.getString("code");
               // Only the exact code "1" counts as success; for example, "0" throws "Error: 0",
               // which the catch below turns into the failure Action.
               if (!Intrinsics.areEqual(code, "1")) {
                  throw new Exception("Error: " + code);
               }

               // A missing data object or tid throws a JSONException and takes the same failure
               // path.
               String tid = object.getJSONObject("data").getString("tid");
               Converter callback = (Converter) this.first;
               callback.convert(tid);
            } catch (Exception e) {
               Logger2 errorLog = Logger2.INSTANCE;
               LogLevel errorLevel = LogLevel.ERROR;
               if (errorLog.isLoggable(errorLevel)) {
                  String message = "Agora parse error: '" + e.getMessage() + "'";
                  Logger2.log(errorLevel, message, e, e);
               }

               ((Action) this.second).perform();
            }

            return;
         }
         default: {
            LoginWyzeActivity activity = (LoginWyzeActivity) this.first;
            try {
               RouteTracker session = (RouteTracker) this.second;
               try {
                  // Any non-2xx status is rejected before the body is decoded.
                  if (!response.isSuccessful()) {
                     throw new IOException("Failed to login. Try another method.");
                  }

                  WyzeLoginResponse login = (WyzeLoginResponse) activity.json
                        .decodeFromString(WyzeLoginResponse.Companion.serializer(), response.body().string());
                  String accessToken = login.accessToken;
                  // A token that is empty or only whitespace is rejected before anything is saved.
                  if (StringsKt.isBlank(accessToken)) {
                     throw new IOException("Wyze returned an empty access token");
                  }

                  // The tokens are saved first; the device report then uses the same access token
                  // and the phone id from the session's login data.
                  session.saveTokens(activity, accessToken, login.refreshToken, login.userId);
                  String phoneId = ((WyzeLogin.LoginData) session.loginData).getPhoneId();
                  String appInfo = KaptchaConfig.sessionId;
                  session.reportDevice(accessToken, phoneId, appInfo, new MiscHelper((byte) 8));
               } catch (Throwable t) {
                  // Closes the response without losing the original failure.
                  CloseableKt.closeFinally(response, t);
                  // closeFinally closes the response and attaches any close error as suppressed,
                  // then the original is rethrown; the outer catch handles only Exception, so an
                  // Error propagates.
                  throw t;
               }

               response.close();
            } catch (Exception e) {
               // An exception without a message falls back to a generic login failure text.
               String message = e.getMessage();
               String text = message == null ? "Failed to login to Wyze" : message;
               activity.runOnUiThread(new DispatchTask(activity, text, (byte) 0));
               return;
            }

            // Reached only when no exception occurred; the same task type is dispatched, with null
            // text instead of a message.
            activity.runOnUiThread(new DispatchTask(activity, null, (byte) 0));
            return;
         }
      }
   }

   /**
    * Uses a fixed 300 ms delay and 300 ms duration to reach alpha 1, with listener kind 0 instead
    * of the 1 used by fadeOut.
    */
   public final void fadeIn() {
      ((View) this.first).animate().alpha(1.0F).setDuration(300L).setStartDelay(300L)
            .setInterpolator((DecelerateInterpolator) this.second).setListener(new VisibilityAnimatorListener(this, (byte) 0))
            .start();
   }

}
