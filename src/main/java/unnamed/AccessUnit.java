/*
 * Immutable record of one encoded frame: its raw bytes, pixel width and height, and a presentation
 * time in microseconds, with equality, hashing and a readable string built from all four fields.
 */
package unnamed;

import java.util.Arrays;

public final class AccessUnit {
    public final byte[] bytes;
    public final int width;
    public final int height;
    public final long timestampUs;

    public AccessUnit(long timestampUs, int width, int height, byte[] bytes) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.timestampUs = timestampUs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        boolean equals;
        if (obj instanceof AccessUnit) {
            AccessUnit accessUnit = (AccessUnit) obj;
            if (this.bytes.equals(accessUnit.bytes) && this.width == accessUnit.width && this.height == accessUnit.height && this.timestampUs == accessUnit.timestampUs) {
                equals = true;
                return equals;
            }
        }
        equals = false;
        return equals;
    }

    @Override
    public final int hashCode() {
        // Starts from the array's content hash times 31, folds in width and then height through
        // mixHash with 31, and adds the timestamp's Long hash last.
        return Long.hashCode(this.timestampUs) + MessageBuilder2.mixHash(this.height, MessageBuilder2.mixHash(this.width, Arrays.hashCode(this.bytes) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // startBuilder takes the opening label, the array text, the width and the height label;
        // the remaining fields are appended afterwards.
        StringBuilder builder = MessageBuilder2.startBuilder("AccessUnit(bytes=", Arrays.toString(this.bytes), ", width=", this.width, ", height=");
        builder.append(this.height);
        builder.append(", timestampUs=");
        builder.append(this.timestampUs);
        builder.append(")");
        return builder.toString();
    }
}
