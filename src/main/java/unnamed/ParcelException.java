/*
 * Unchecked exception that appends the parcel's read position and size to the message: "Bad
 * length" at pos 12 of 40 becomes "Bad length Parcel: pos=12 size=40".
 */
package unnamed;

import android.os.Parcel;

public final class ParcelException extends RuntimeException {
    public ParcelException(String message, Parcel parcel) {
        super(buildMessage(message, parcel));
    }

    private static String buildMessage(String message, Parcel parcel) {
        int pos = parcel.dataPosition();
        int size = parcel.dataSize();

        // The capacity is exact: 13 and 6 are the lengths of " Parcel: pos=" and " size=".
        StringBuilder sb = new StringBuilder(message.length() + 13 + String.valueOf(pos).length() + 6 + String.valueOf(size).length());
        sb.append(message).append(" Parcel: pos=").append(pos).append(" size=");
        sb.append(size);
        return sb.toString();
    }
}
