package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrotix.cloud.database.CloudSettings;

/**
 * Keeps the cloud account (CloudSettings) across restarts in the "cloud_settings" preferences: load builds it
 * for CloudSettings.getInstance, save writes it back. Written from CloudSettings and PluginActivity, its callers.
 */
public final class CloudSettingsLoader {
    private static final String PREFS = "cloud_settings";

    private CloudSettingsLoader() {
    }

    public static CloudSettings load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        CloudSettings settings = new CloudSettings();
        settings.username = prefs.getString("username", settings.username);
        settings.password = prefs.getString("password", settings.password);
        settings.serverAddress = prefs.getString("server_address", settings.serverAddress);
        settings.loggedIn = prefs.getBoolean("logged_in", settings.loggedIn);
        settings.syncEnabled = prefs.getBoolean("sync_enabled", settings.syncEnabled);
        settings.notificationsEnabled = prefs.getBoolean("notifications_enabled", settings.notificationsEnabled);
        settings.region = prefs.getString("region", settings.region);
        return settings;
    }

    public static void save(Context context, CloudSettings settings) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("username", settings.username)
                .putString("password", settings.password)
                .putString("server_address", settings.serverAddress)
                .putBoolean("logged_in", settings.loggedIn)
                .putBoolean("sync_enabled", settings.syncEnabled)
                .putBoolean("notifications_enabled", settings.notificationsEnabled)
                .putString("region", settings.region)
                .apply();
    }
}
