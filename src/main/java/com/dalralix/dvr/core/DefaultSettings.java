/*
 * Holds fallback settings values in a lazily created shared instance. getInstance returns
 * AppSettings.getInstance's result whenever an external provider is set, and otherwise creates one
 * DefaultSettings under a class lock and reuses it.
 */
package com.dalralix.dvr.core;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

/**
 * Default settings values, used when no settings provider is registered.
 */
public class DefaultSettings {

	/**
	 * Volatile, so a provider set on another thread is seen by the unlocked null check in
	 * getInstance.
	 */
	public static volatile java.util.function.Function externalProvider;
	public static DefaultSettings instance;

	public static final String DEFAULT_STORAGE_PATH =
			Environment.getExternalStorageDirectory().getPath() + "/tinycammon";

	public int sourceType = 0;
	public int state = 0;
	public boolean enabled = false;
	public boolean autoStart = true;
	public int maxFileCount = 10;
	public boolean cleanupEnabled = true;
	public String storagePath = DEFAULT_STORAGE_PATH;
	public int maxCacheCount = 10;
	public int cacheMode = 0;
	public String storageSuffix = "";
	public boolean useExternalStorage = false;
	public int quality = 0;
	public long maxStorageBytes = 100 * 1024 * 1024;  // 100MB default
	public int segmentSeconds = 600;  // 10 minutes default
	public boolean motionDetectionEnabled = false;
	public int motionSensitivity = 0;
	public int preBufferSeconds = 10;
	public int retryCount = 3;

	public static DefaultSettings getInstance(Context context) {
		// A registered provider means the app-wide settings are available
		if (externalProvider != null)
			return AppSettings.getInstance(context);

		// The lock ensures only one instance is created when several threads call first at once.
		synchronized (DefaultSettings.class) {
			if (instance == null) {
				Log.w("a", "No settings provider registered. Using default settings.");
				instance = new DefaultSettings();
			}
			return instance;
		}
	}

	public final boolean isActive() {
		// Only states 1 and 4 count as active, so the default state of 0 gives false.
		return state == 1 || state == 4;
	}
}
