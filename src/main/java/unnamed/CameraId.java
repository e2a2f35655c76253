/*
 * Wraps a camera identifier string with value equality: two instances are equal exactly when their
 * ids are equal, and toString shows the id behind a fixed prefix. The static helpers check and
 * prefix raw strings without creating an instance.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
public final class CameraId {
    public final String id;

    public CameraId(String id) {
        this.id = id;
    }

    public static void requireNonBlank(String str) {
        // Dereferences str so that a null argument throws NullPointerException before the blank
        // check runs.
        str.getClass();
        if (!StringsKt.isBlank(str)) {
            return;
        }
        Preconditions.fail("CameraId cannot be null or blank!");
    }

    public static String withPrefix(String str) {
        return Strings.concat("CameraId-", str);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof CameraId) {
            return Intrinsics.areEqual(this.id, ((CameraId) obj).id);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.id.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return withPrefix(this.id);
    }
}
