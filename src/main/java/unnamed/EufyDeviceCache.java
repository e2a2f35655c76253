package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

/**
 * The Eufy account country of a camera (CameraSettingsFragment2's Eufy country list, an ISO region
 * code), kept per account in the preferences "eufy_accounts" under the account's hashed user name,
 * as the Tuya account's country is kept ("tuya_accounts"). The code names no Eufy store of its own.
 */
public final class EufyDeviceCache {
    private EufyDeviceCache() {
    }

    private static String key(CameraSettings settings) {
        return "country_".concat(CryptoUtils.digestHex(settings.username != null ? settings.username : ""));
    }

    /** The stored country, or null when none was picked. */
    public static String resolveCountry(Context context, CameraSettings settings) {
        return context.getApplicationContext().getSharedPreferences("eufy_accounts", Context.MODE_PRIVATE).getString(key(settings), null);
    }

    /** Saves the country picked in the camera settings (SettingsChangeListener kind 0). */
    public static void saveCountry(Context context, CameraSettings settings, String country) {
        context.getApplicationContext().getSharedPreferences("eufy_accounts", Context.MODE_PRIVATE).edit().putString(key(settings), country).apply();
    }
}
