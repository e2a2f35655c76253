package unnamed;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Whether this device is sending its camera settings to another device (set by the send,
 * RequestContinuation kind 16, and cleared by the export screen when it ends).
 */
public final class TransferFlags {
    public static final String KEY = "transfer_active";

    private TransferFlags() {
    }

    public static void setTransferActive(Context context, boolean active) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, active).apply();
    }
}
