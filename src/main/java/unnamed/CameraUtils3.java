/*
 * Static helpers for a camera app. They probe whether a camera answers on its local or remote
 * ports, check for the web server service and start it with the settings and cameras database
 * packed as extras, and keep the OneDrive link flag and refresh token in one preferences file.
 * They also resolve theme colors, adjust alpha, build text views with fixed layout parameters and
 * lower-case ASCII text. The only shared state is the cameras database singleton, which
 * createWebServerIntent creates and loads on first use. createTextView relies on setLayoutSize
 * running first and then wraps the resulting params with a bottom margin.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CameraUtils3 {

   public static final int DEFAULT_MODE = 0;
   /**
    * Fixed per instance at construction; the static helpers here do not read it.
    */
   public final byte kind;

   public CameraUtils3(byte kind) {
      super();
      this.kind = kind;
   }

   public static void setOneDriveLinked(Context context, boolean linked) {
      // getClass() only forces a NullPointerException on a null context before any preference is
      // touched.
      context.getClass();
      SharedPreferences preferences = context.getSharedPreferences("onedrive", 0);
      preferences.getClass();
      SharedPreferences.Editor editor = preferences.edit();
      editor.getClass();
      editor.putBoolean("linked", linked);
      // Unlinking also drops the stored refresh token, so only saveOneDriveToken can store one
      // again; apply writes asynchronously.
      if (!linked) {
         editor.remove("refresh_token");
      }

      editor.apply();
   }

   public static ColorStateList getThemeColorStateList(Context context, int attr) {
      TypedValue value = com.google.android.material.resources.MaterialAttributes.resolve(context, attr);
      if (value != null) {
         // A resource id wins over inline data; the parameter attr is reused to hold first the id,
         // then the raw color value.
         attr = value.resourceId;
         if (attr != 0) {
            return androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, attr);
         }

         // A raw data value of 0 is treated as no color, so a fully transparent black attribute
         // yields null, as does an unresolved attribute.
         attr = value.data;
         if (attr != 0) {
            return ColorStateList.valueOf(attr);
         }
      }

      return null;
   }

   public static boolean isWebServerRunning(Context context) {
      context.getClass();
      Object systemService = context.getSystemService("activity");
      ActivityManager manager;
      // The cast is guarded, so a missing or unexpected service simply reports not running.
      if (systemService instanceof ActivityManager) {
         manager = (ActivityManager)systemService;
      } else {
         manager = null;
      }

      boolean running = false;
      if (manager != null) {
         List processes = manager.getRunningAppProcesses();
         if (processes != null) {
            if (!processes.isEmpty()) {
               Iterator iterator = processes.iterator();

               while(true) {
                  if (!iterator.hasNext()) {
                     break;
                  }

                  String processName = ((ActivityManager.RunningAppProcessInfo)iterator.next()).processName;
                  processName.getClass();
                  // Only the first process whose name contains :WebServer is examined; the loop
                  // stops there whether or not the pending intent exists.
                  if (kotlin.text.StringsKt.contains(processName, ":WebServer", false)) {
                     Intent intent = new Intent(context, AppPrefActivity.class);
                     intent.setAction("android.intent.action.VIEW");
                     // FLAG_NO_CREATE makes this a lookup that returns null unless a matching
                     // pending intent with request code 11 already exists, so a true result needs
                     // both the live process and that intent.
                     PendingIntent pendingIntent = PendingIntent.getActivity(context, 11, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                     if (pendingIntent != null) {
                        running = true;
                     }
                     break;
                  }
               }
            }
         }
      }

      return running;
   }

   // Returns 1 when the camera is reachable from the home network, 2 when away, 0 when neither.
   public static short getCameraStatus(Context context, CameraSettings settings, int flags) throws java.net.UnknownHostException {
      String host = settings.cloudId;
      // An empty cloudId means there is no remote address, so the camera counts as home at once; a
      // cloudId with no local host counts as away.
      if (host != null && host.length() != 0) {
         host = settings.host;
         if (host != null && host.length() != 0) {
            boolean extendedFlags;
            // Any of the hasFlag checks for 8, 16, 32 or 64 switches probing from the HTTP ports
            // to the RTSP ports.
            if (!DeviceUtils.hasFlag(8, flags) && !DeviceUtils.hasFlag(16, flags) && !DeviceUtils.hasFlag(32, flags) && !DeviceUtils.hasFlag(64, flags)) {
               extendedFlags = false;
            } else {
               extendedFlags = true;
            }

            boolean nonOnvifProtocol;
            if (DeviceUtils.hasFlag(2, flags)) {
               short protocol = settings.protocol;
               // Flag 2 does the same only for protocol 3 or 5 when the manufacturer is not
               // (ONVIF); for example, flags 2 with protocol 3 and another manufacturer probe
               // rtspPort.
               if ((protocol == 3 || protocol == 5) && !"(ONVIF)".equals(settings.manufacturer)) {
                  nonOnvifProtocol = true;
               } else {
                  nonOnvifProtocol = false;
               }
            } else {
               nonOnvifProtocol = false;
            }

            boolean useAltPorts;
            if (!extendedFlags && !nonOnvifProtocol) {
               useAltPorts = false;
            } else {
               useAltPorts = true;
            }

            boolean reachable;
            if (useAltPorts) {
               // The local host gets a short 300 ms probe; only when it fails is the remote
               // cloudId tried, with a longer 1500 ms timeout.
               if (!SocketUtils.canConnect(settings.rtspPort, 300, settings.host)) {
                  reachable = false;
               } else {
                  reachable = true;
               }
            } else if (!SocketUtils.canConnect(settings.httpPort, 300, settings.host)) {
               reachable = false;
            } else {
               reachable = true;
            }

            if (reachable) {
               return 1;
            } else {
               if (useAltPorts) {
                  if (!SocketUtils.canConnect(settings.rtspPortRemote, 1500, settings.cloudId)) {
                     reachable = false;
                  } else {
                     reachable = true;
                  }
               } else if (!SocketUtils.canConnect(settings.httpPortRemote, 1500, settings.cloudId)) {
                  reachable = false;
               } else {
                  reachable = true;
               }

               if (!reachable) {
                  InetAddress address;
                  // When both probes have failed, the host is resolved only while connected; an
                  // address that isLocalAddress accepts still counts as home, and anything else
                  // gives 0.
                  if (SocketUtils.isConnected(context)) {
                     address = SocketUtils.resolve(settings.host);
                  } else {
                     address = null;
                  }

                  if (address != null) {
                     if (SocketUtils.isLocalAddress(address.getHostAddress())) {
                        return 1;
                     }
                  }

                  return 0;
               } else {
                  return 2;
               }
            }
         } else {
            return 2;
         }
      } else {
         return 1;
      }
   }

   public static int getBitrateForQuality(int quality) {
      // Quality codes not listed, such as 13 or 19, fall to the default of -2147483647, one above
      // Integer.MIN_VALUE, so the caller can tell an unknown code from a real rate.
      switch(quality) {
      case 5:
         return 80000;
      case 6:
         return 768000;
      case 7:
         return 192000;
      case 8:
         return 2250000;
      case 9:
         return 40000;
      case 10:
         return 100000;
      case 11:
         return 16000;
      case 12:
         return 7000;
      case 14:
         return 3062500;
      case 15:
         return 8000;
      case 16:
         return 256000;
      case 17:
         return 336000;
      case 18:
         return 768000;
      case 20:
         return 63750;
      case 30:
         return 2250000;
      default:
         return -2147483647;
      }
   }

   public static void startWebServerService(Context context) {
      context.getClass();

      try {
         // A failure to start the foreground service is logged at error level and swallowed, so
         // callers get no signal that the server did not start.
         context.startForegroundService(createWebServerIntent(context));
      } catch (Exception e) {
         Logger2 logger = Logger2.INSTANCE;
         int state = WebServerService.state;
         logger.setTag("");
         LogLevel level = LogLevel.ERROR;
         if (logger.isLoggable(level)) {
            Logger2.INSTANCE.log(level, "[Web Server] Service failed to start", e, e);
         }
      }

   }

   public static TextView createTextView(Context context, String text, int textAppearance, int textColor, float bottomMarginDp, String tag) {
      TextView view = new TextView(context);
      view.setTag(tag);
      // -2 is WRAP_CONTENT for both sides; setLayoutSize takes height before width.
      setLayoutSize((View)view, -2, -2);
      ViewGroup.LayoutParams current = view.getLayoutParams();
      ViewGroup.LayoutParams params = current;
      if (current == null) {
         params = new TableRow.LayoutParams();
      }

      // The margin params copy width and height from the wrap-content params; the dp margin is
      // then converted to pixels and truncated, so 8 dp at density 2.0 gives 16 px.
      ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(params);
      marginParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMarginDp, view.getResources().getDisplayMetrics());
      view.setLayoutParams((ViewGroup.LayoutParams)marginParams);
      view.setTextAppearance(context, textAppearance);
      view.setTextColor(textColor);
      view.setText((CharSequence)text);
      return view;
   }

   public static int getThemeColor(int attr, View view) {
      Context context = view.getContext();
      // Throws instead of returning a default when the attribute does not resolve on the view's
      // theme.
      return resolveColor(context, com.google.android.material.resources.MaterialAttributes.resolveTypedValueOrThrow(view, attr));
   }

   public static int resolveColor(Context context, TypedValue value) {
      int color = value.resourceId;
      // A resource id is looked up through the context so that theme-dependent colors resolve;
      // otherwise data is taken as the color itself.
      if (color != 0) {
         color = context.getColor(color);
      } else {
         color = value.data;
      }

      return color;
   }

   public static int blendColor(int background, float alphaFactor, int foreground) {
      // The foreground alpha is scaled, not replaced: alpha 200 with factor 0.5 rounds to 100, and
      // that color is composited over background.
      int alpha = Math.round((float)Color.alpha(foreground) * alphaFactor);
      return androidx.core.graphics.ColorUtils.compositeColors(androidx.core.graphics.ColorUtils.setAlphaComponent(foreground, alpha), background);
   }

   public static void logHomeAway(int portsMask, CameraSettings settings) {
      String cameraName = settings.name;
      short network = settings.connectionMode;
      String networkName;
      // connectionMode 0, 1 and 2 map to unknown, home and away; any other value goes to
      // Errors.illegalState and nothing is logged.
      if (network != 0) {
         if (network != 1) {
            if (network != 2) {
               Errors.illegalState("Network " + (int) network + " not found");
               throw null;
            }
            networkName = "away";
         } else {
            networkName = "home";
         }
      } else {
         networkName = "unknown";
      }

      String message = MessageBuilder2.newBuilder("Home/away for camera \"", cameraName, "\" (portsMask:", portsMask, ") = ").append(networkName).toString();
      short current = settings.connectionMode;
      // The log level follows the mode: home at info, away at debug, unknown at error.
      if (current == 1) {
         Log.i("", message);
         return;
      }

      if (current == 2) {
         Log.d("", message);
         return;
      }

      if (current == 0) {
         Log.e("", message);
      }
   }

   public static int getThemeColorOrDefault(Context context, int attr, int defaultColor) {
      Integer color = getThemeColorOrNull(context, attr);
      // The default is used only when the attribute does not resolve; a resolved color of 0 is
      // still returned.
      if (color != null) {
         defaultColor = color;
      }

      return defaultColor;
   }

   public static Integer getThemeColorOrNull(Context context, int attr) {
      TypedValue value = com.google.android.material.resources.MaterialAttributes.resolve(context, attr);
      Integer color;
      if (value != null) {
         color = resolveColor(context, value);
      } else {
         color = null;
      }

      return color;
   }

   public static int withAlpha(int color, int alpha) {
      // The existing alpha is scaled by alpha/255 with integer division, so alpha 128 on a color
      // whose alpha is 128 gives 128*128/255 = 64.
      alpha = Color.alpha(color) * alpha / 255;
      return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
   }

   public static final String maskCredentials(String url) {
      url.getClass();
      Pattern pattern = Pattern.compile("");
      pattern.getClass();
      Matcher matcher = pattern.matcher(url);
      String masked = matcher.replaceFirst(":***@");
      masked.getClass();
      return masked;
   }

   public static Intent createWebServerIntent(Context context) {
      context.getClass();
      // setPackage keeps the intent inside this app; the START action and the two parcelable
      // extras carry the app settings and the cameras database to the service.
      Intent intent = new Intent(context, WebServerService.class);
      intent.setAction("START");
      Bundle extras = new Bundle();
      AppSettings appSettings = AppSettings.getInstance(context);
      extras.putParcelable("APP_SETTINGS", appSettings);
      CamerasDatabase database = CamerasDatabase.instance;
      // The check is repeated under CamerasDatabase.lock so that only the first caller creates and
      // loads the database; later calls reuse the shared instance.
      if (database == null) {
         synchronized (CamerasDatabase.lock) {
            database = CamerasDatabase.instance;
            if (database == null) {
               database = new CamerasDatabase();
               CamerasDatabase.instance = database;
               database.load(context);
               Log.i("", "Loaded cameras database");
            }
         }
      }

      extras.putParcelable("CAMS_SETTINGS", database);
      intent.putExtras(extras);
      intent.setPackage(context.getPackageName());
      return intent;
   }

   public static void saveOneDriveToken(Context context, String refreshToken) {
      context.getClass();
      refreshToken.getClass();
      SharedPreferences preferences = context.getSharedPreferences("onedrive", 0);
      preferences.getClass();
      SharedPreferences.Editor editor = preferences.edit();
      editor.getClass();
      // Saving a token also marks the account as linked, the counterpart of
      // setOneDriveLinked(false) removing it.
      editor.putBoolean("linked", true);
      editor.putString("refresh_token", refreshToken);
      editor.apply();
   }

   public static void setLayoutSize(View view, int height, int width) {
      ViewGroup.LayoutParams current = view.getLayoutParams();
      ViewGroup.LayoutParams params = current;
      if (current == null) {
         // Without existing params, a fresh TableRow.LayoutParams is the source; either way only
         // width and height carry into the new LinearLayout.LayoutParams, so earlier margins are
         // lost.
         params = new TableRow.LayoutParams();
      }

      LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(params);
      linearParams.height = height;
      linearParams.width = width;
      view.setLayoutParams((ViewGroup.LayoutParams)linearParams);
   }

   public static boolean isUpperAscii(char c) {
      // Checks only 'A' to 'Z'; accented and other non-ASCII capitals are not counted as upper
      // case.
      return c >= 65 && c <= 90;
   }

   public static String toLowerAscii(String text) {
      int length = text.length();

      // Nothing is copied until the first upper-case letter is found, so text with none comes back
      // as the same instance.
      for(int i = 0; i < length; ++i) {
         boolean found;
         if (isUpperAscii(text.charAt(i))) {
            found = true;
         } else {
            found = false;
         }

         if (found) {
            char[] chars = text.toCharArray();

            for(int j = i; j < length; ++j) {
               char c = chars[j];
               if (isUpperAscii(c)) {
                  // Flipping bit 0x20 turns 'A'..'Z' into 'a'..'z', so 'C' (67) becomes 'c' (99);
                  // the inner loop starts at i because earlier characters had no capitals.
                  chars[j] = (char)(c ^ 32);
               }
            }

            return String.valueOf(chars);
         }
      }

      return text;
   }

}
