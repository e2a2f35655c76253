/*
 * Holds a camera's connection, recording and schedule settings on top of the base id, enabled flag
 * and name, and lets Android pass them between components as a Parcel. writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in that same order into an instance made by
 * the no-argument constructor. A field added to one side must be added at the same position on the
 * other.
 */
package com.alrotix.cloud.core;

import model.BaseCameraSettings;

import android.os.Parcel;
import android.os.Parcelable;

public final class CameraSettingsBusiness extends BaseCameraSettings implements Parcelable {
    public String address;
    public int port;
    public String model;
    public int protocol;
    public String username;
    public String password;

    public boolean recordingEnabled;
    public boolean audioEnabled;
    public boolean motionDetectionEnabled;

    public String description;
    public String location;
    public int sensitivity;
    public int retentionDays;
    public boolean[][] weekSchedule;
    public String scheduleData;

    /**
     * Defaults for a new camera: port -1 with null address and model, empty credentials, recording
     * on with audio and motion detection off, sensitivity 35 and 20 retention days.
     */
    public CameraSettingsBusiness() {
        address = null;
        port = -1;
        model = null;
        protocol = 0;
        username = "";
        password = "";
        recordingEnabled = true;
        audioEnabled = false;
        motionDetectionEnabled = false;
        description = "";
        location = "";
        sensitivity = 35;
        retentionDays = 20;
        weekSchedule = null;
        scheduleData = null;
    }

    // Leaves every field at its JVM default value
    public CameraSettingsBusiness(int marker) {}

    @Override
    public final int describeContents() {
        // Zero marks that the parcelled content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Booleans travel as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(name);

        dest.writeString(address);
        dest.writeInt(port);
        dest.writeString(model);
        dest.writeInt(protocol);
        dest.writeString(username);
        dest.writeString(password);

        dest.writeByte((byte) (recordingEnabled ? 1 : 0));
        dest.writeByte((byte) (audioEnabled ? 1 : 0));
        dest.writeByte((byte) (motionDetectionEnabled ? 1 : 0));

        dest.writeString(description);
        dest.writeString(location);

        dest.writeInt(sensitivity);
        dest.writeInt(retentionDays);

        dest.writeString(scheduleData);
    }

    public static final Parcelable.Creator<CameraSettingsBusiness> CREATOR = new Parcelable.Creator<CameraSettingsBusiness>() {
        @Override
        public CameraSettingsBusiness createFromParcel(Parcel in) {
            // Parcel values carry no field tags, so reading one value out of order would shift
            // every later field; fields not read here keep this constructor's defaults.
            CameraSettingsBusiness csb = new CameraSettingsBusiness();
            csb.id = in.readLong();
            // Only a byte of exactly 1 reads as true, matching the 1 or 0 that writeToParcel
            // writes.
            csb.enabled = in.readByte() == 1;
            csb.name = in.readString();

            csb.address = in.readString();
            csb.port = in.readInt();
            csb.model = in.readString();
            csb.protocol = in.readInt();
            csb.username = in.readString();
            csb.password = in.readString();

            csb.recordingEnabled = in.readByte() == 1;
            csb.audioEnabled = in.readByte() == 1;
            csb.motionDetectionEnabled = in.readByte() == 1;

            csb.description = in.readString();
            csb.location = in.readString();

            csb.sensitivity = in.readInt();
            csb.retentionDays = in.readInt();

            csb.scheduleData = in.readString();

            return csb;
        }

        @Override
        public CameraSettingsBusiness[] newArray(int size) {
            return new CameraSettingsBusiness[size];
        }
    };
}
