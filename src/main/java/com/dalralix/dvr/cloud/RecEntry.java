/*
 * An immutable description of a recording (channel, type, path, duration, name and a flag) that
 * can be passed between Android components as a Parcelable. Per-instance playback position, update
 * time and a reference counter travel with the object but are not written to the parcel.
 */
package com.dalralix.dvr.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

class RecEntry implements Parcelable {

    final int channelIndex;
    final int typeIndex;
    final String path;
    final long durationMillis;
    final String name;
    final boolean flagged;

    /**
     * These transient fields are not written by writeToParcel. Field initializers also run in the
     * Parcel constructor, so an entry rebuilt from a parcel starts with position 0, time 0 and a
     * fresh counter at 0.
     */
    transient long playbackPosition = 0;
    transient long lastUpdateTime = 0;
    transient AtomicInteger refCounter = new AtomicInteger(0);

    RecEntry(int channelIndex, int typeIndex, String path, long durationMillis, String name, boolean flagged) {
        this.channelIndex = channelIndex;
        this.typeIndex = typeIndex;
        this.path = path;
        this.durationMillis = durationMillis;
        this.name = name;
        this.flagged = flagged;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in RecEntry(Parcel). The boolean is stored as
        // a single byte, 1 or 0.
        dest.writeInt(channelIndex);
        dest.writeInt(typeIndex);
        dest.writeString(path);
        dest.writeLong(durationMillis);
        dest.writeString(name);
        dest.writeByte((byte) (flagged ? 1 : 0));
    }

    private RecEntry(Parcel in) {
        channelIndex = in.readInt();
        typeIndex = in.readInt();
        path = in.readString();
        durationMillis = in.readLong();
        name = in.readString();
        // Any nonzero byte reads back as true.
        flagged = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RecEntry> CREATOR = new Parcelable.Creator<RecEntry>() {
        public RecEntry createFromParcel(Parcel in) {
            return new RecEntry(in);
        }

        public RecEntry[] newArray(int size) {
            return new RecEntry[size];
        }
    };
}
