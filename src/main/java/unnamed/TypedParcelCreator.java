/*
 * Rebuilds one of five parcelable types from an Android Parcel, chosen by the byte fixed at
 * construction, so one creator class serves several types. createFromParcel reads each type's
 * values in a fixed sequence, so the parcel must hold them in that same sequence. newArray returns
 * a typed array for the same byte. In the hand-read branches a null string becomes the empty
 * string, except the last string of branch 4.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;


import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.protocols.scrypted.ScryptedReplayMediaSourceHandler;
import com.dalralix.dvr.protocols.tapo.TapoCloudMediaSourceHandler;
import com.dalralix.dvr.protocols.yi.YiMediaSourceHandler;
import com.dalralix.dvr.protocols.zmodo.ZmodoCloudMediaSourceHandler;


/**
 * Parcelable creator that builds one of several parcelable types, selected by {@link #type}.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Final and set once; both methods switch on it with the same cases, so a given creator always
     * pairs objects and arrays of one type.
     */
    public final byte type;

    /**
     * Any byte is accepted here without a range check. Values 1 and 4 to 7 select a specific type;
     * any other value throws IllegalArgumentException in both methods.
     */
    public TypedParcelCreator(byte b) {
        this.type = b;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Used in the hand-written branches as the replacement for a null string read from the
        // parcel. Branch 6 overwrites it with the string it reads second.
        String string = "";
        switch (this.type) {
            case 1: {
                // Throws NullPointerException when the parcel is null, before anything is read.
                parcel.getClass();
                Parcelable readParcelable = parcel.readParcelable(CameraSettings.class.getClassLoader());
                // Throws NullPointerException if the parcel held a null here, so the cast below
                // never sees null.
                readParcelable.getClass();
                CameraSettings cameraSettings = (CameraSettings) readParcelable;
                String readString = parcel.readString();
                if (readString == null) {
                    readString = string;
                }
                // Java evaluates arguments left to right, so the first long read becomes the third
                // constructor argument and the second long becomes the fourth.
                return new ScryptedReplayMediaSourceHandler(cameraSettings, readString, parcel.readLong(), parcel.readLong());
            }
            case 4: {
                parcel.getClass();
                String readString2 = parcel.readString();
                if (readString2 == null) {
                    readString2 = string;
                }
                String readString3 = parcel.readString();
                if (readString3 == null) {
                    readString3 = string;
                }
                String readString4 = parcel.readString();
                if (readString4 == null) {
                    readString4 = string;
                }
                // Unlike the three strings before it, this one keeps a null value and is passed on
                // as read.
                String readString5 = parcel.readString();
                return new TapoCloudMediaSourceHandler(readString2, new MultiRoleHelper(readString3, readString4, readString5, (byte) 17));
            }
            case 5:
                // ModelSettings reads its own fields from the parcel.
                return new ModelSettings(parcel);
            case 6: {
                parcel.getClass();
                String readString6 = parcel.readString();
                if (readString6 == null) {
                    readString6 = string;
                }
                String readString7 = parcel.readString();
                if (readString7 != null) {
                    string = readString7;
                }
                // The arguments are swapped against read order: a parcel holding "a" then "b"
                // yields YiMediaSourceHandler("b", "a").
                return new YiMediaSourceHandler(string, readString6);
            }
            case 7: {
                parcel.getClass();
                String readString8 = parcel.readString();
                if (readString8 == null) {
                    readString8 = string;
                }
                String readString9 = parcel.readString();
                if (readString9 == null) {
                    readString9 = string;
                }
                String readString10 = parcel.readString();
                if (readString10 == null) {
                    readString10 = string;
                }
                // The three strings go to the constructor in the order they were read.
                return new ZmodoCloudMediaSourceHandler(readString8, readString9, readString10);
            }
            default:
                // The message is the decimal value of the byte; type 2, for example, gives "2".
                throw new IllegalArgumentException(String.valueOf(this.type));
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 1:
                return new ScryptedReplayMediaSourceHandler[i];
            case 4:
                return new TapoCloudMediaSourceHandler[i];
            case 5:
                return new ModelSettings[i];
            case 6:
                return new YiMediaSourceHandler[i];
            case 7:
                return new ZmodoCloudMediaSourceHandler[i];
            // Rejects the same values as createFromParcel, so an unknown byte fails at either
            // entry point.
            default:
                throw new IllegalArgumentException(String.valueOf(this.type));
        }
    }
}
