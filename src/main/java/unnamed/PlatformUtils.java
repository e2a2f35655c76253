/*
 * Answers device, build and install questions for the rest of the app: Amazon hardware, Android
 * version, Google Play Services, install store, picture-in-picture and shortcut support. Only the
 * install store check does package manager lookups across several packages, and its answer is
 * cached in a static volatile field for the process.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalralix.dvr.activity.LiveViewActivity;

import java.util.Locale;

public abstract class PlatformUtils {
    /**
     * Null until isInstalledFromAmazonStore first finishes; concurrent first calls may each
     * compute and write it.
     */
    public static volatile Boolean cachedAmazonStore;

    /**
     * Computed from a fixed string at class load; lowercasing first makes the match on beta
     * effectively case-insensitive.
     */
    public static final boolean isBetaBuild = kotlin.text.StringsKt.contains("20.0.0 - Google Play".toLowerCase(Locale.ROOT), "beta", false);

    public static final boolean isAmazonFireTablet() {
        return "Amazon".equals(Build.MANUFACTURER) && Build.MODEL != null && kotlin.text.StringsKt.contains(Build.MODEL, "AFT", false);
    }

    public static final boolean isAndroid13OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static final boolean canUseGoogleServices(Context context) {
        // True on every device that is not an Amazon model containing AFT; on those models, Play
        // Services or a configured OAuth client id is required.
        return !isAmazonFireTablet() || isGooglePlayServicesAvailable(context) || OAuthClient.isClientIdConfigured();
    }

    public static final boolean isGooglePlayServicesAvailable(Context context) {
        // A status of 0, which is ConnectionResult.SUCCESS, means Play Services are usable.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) != 0) {
            okhttp3.OkHttpClient oauthClient = OAuthClient.CLIENT;
            if (kotlin.text.StringsKt.contains("YOUR_CLIENT_ID.apps.googleusercontent.com", "TODO", false)) {
                return false;
            }
        }
        return true;
    }

    public static final boolean isInstalledFromAmazonStore(Context context) {
        Boolean result = cachedAmazonStore;
        if (result != null) {
            return result;
        }

        String store;
        try {
            // A failure from the package manager is treated like an unknown installer, which falls
            // to the final branch and yields false.
            store = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            store = null;
        }

        // When the generic package installer installed the app, the installer name says nothing
        // about the store, so the presence of either Amazon app package decides instead.
        if ("com.google.android.packageinstaller".equals(store)) {
            PackageInfo venezia = null;
            try {
                venezia = context.getPackageManager()
                        .getPackageInfo("com.amazon.venezia", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            if (venezia == null) {
                PackageInfo amazonShopping = null;
                try {
                    amazonShopping = context.getPackageManager()
                            .getPackageInfo("com.amazon.mShop.android", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                result = amazonShopping != null;
            } else {
                result = true;
            }
        } else {
            result = "com.amazon.venezia".equals(store) || "com.amazon.mShop.android".equals(store);
        }

        cachedAmazonStore = result;
        return result;
    }

    public static final boolean hasPictureInPictureFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public static final boolean canInstallShortcut(LiveViewActivity activity) {
        // Needs both the shortcut permission and an unrestricted app configuration.
        return activity.checkCallingOrSelfPermission(Manifest.permission.INSTALL_SHORTCUT) == PackageManager.PERMISSION_GRANTED
                && !AppComponents.get(activity).restricted;
    }

    /** Cloud archive settings are offered unless this build has no cloud accounts. */
    public static final boolean isCloudSupported(Context context) {
        return !AppComponents.get(context).cloudDisabled;
    }
}
