/*
 * Carries a minimal camera record, the base id and name plus an address, across a Parcel in the
 * order id, name, address, and rebuilds it from that order through CREATOR.
 */
package com.alrotix.cloud.core;

import model.BaseCameraSettings;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraSettingsHome extends BaseCameraSettings implements Parcelable {
    public String address;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only id, name and address are written; unlike the business settings, enabled does not
        // cross the Parcel.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Parcelable.Creator<CameraSettingsHome> CREATOR = new Parcelable.Creator<CameraSettingsHome>() {
        @Override
        public CameraSettingsHome createFromParcel(Parcel in) {
            // The no-argument constructor leaves address null until the read below fills it.
            CameraSettingsHome cameraSettings = new CameraSettingsHome();
            cameraSettings.id = in.readLong();
            cameraSettings.name = in.readString();
            cameraSettings.address = in.readString();
            return cameraSettings;
        }

        @Override
        public CameraSettingsHome[] newArray(int size) {
            return new CameraSettingsHome[size];
        }
    };
}
