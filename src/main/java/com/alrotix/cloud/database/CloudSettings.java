/*
 * Holds the cloud account's credentials, server address and flags, shared across the app as one
 * lazily loaded instance and parcelable for passing between components. getInstance loads it
 * through CloudSettingsLoader on first use with double-checked locking on LOCK. Only username,
 * password and serverAddress go into a Parcel.
 */
package com.alrotix.cloud.database;

import storage.CloudSettingsLoader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

@SuppressWarnings("unused")
public final class CloudSettings implements Parcelable {

    /**
     * Null until the first successful getInstance call; volatile so a thread that skips the lock
     * still sees a fully assigned reference.
     */
    public static volatile CloudSettings instance;

    public static final Object LOCK = new Object();

    public String username;
    public String password;
    public String serverAddress;
    public boolean loggedIn;
    public boolean syncEnabled;
    /** The plugin screen's notifications toggle (PluginActivity's menu stores it). */
    public boolean notificationsEnabled;
    /** The account's cloud region; PluginActivity's log out clears it. */
    public String region;

    public CloudSettings() {
        username = null;
        password = null;
        serverAddress = null;
        loggedIn = false;
        syncEnabled = true;
    }

    // Leaves every field at its JVM default value
    public CloudSettings(int marker) {}

    /**
     * The outer null check avoids locking once loaded; the inner one stops two threads that both
     * saw null from loading twice. If the loader returns null, the next call tries to load again.
     */
    public static CloudSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = CloudSettingsLoader.load(context);
                    Log.i("DB", "Loaded cloud settings");
                }
            }
        }
        return instance;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(serverAddress);
    }

    public static final Parcelable.Creator<CloudSettings> CREATOR = new Parcelable.Creator<CloudSettings>() {
        @Override
        public CloudSettings createFromParcel(Parcel in) {
            // Fields not in the Parcel, such as loggedIn and syncEnabled, take this constructor's
            // values, false and true.
            CloudSettings cloudSettings = new CloudSettings();
            cloudSettings.username = in.readString();
            cloudSettings.password = in.readString();
            cloudSettings.serverAddress = in.readString();
            return cloudSettings;
        }

        @Override
        public CloudSettings[] newArray(int size) {
            return new CloudSettings[size];
        }
    };
}
