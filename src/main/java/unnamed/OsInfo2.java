/*
 * Holds whether the device is rooted, and reports it together with the platform release string and
 * code name. Those two strings are read live from Build.VERSION rather than stored. The
 * constructor checks that both are non-null before keeping the flag, and equals, hashCode and
 * toString read them again on every call.
 */
package unnamed;

import android.os.Build;

/**
 * AutoValue compatible implementation of the operating system info.
 */
public final class OsInfo2 {

    public final boolean isRooted;

    public OsInfo2(final boolean isRooted) {
        //noinspection ConstantConditions
        final String osRelease = Build.VERSION.RELEASE;
        if (osRelease == null) {
            ErrorUtils.fail("Null osRelease");
            // `throw null` raises a NullPointerException, so construction stops here even if
            // ErrorUtils.fail returns normally; the same holds for the code-name check below.
            throw null;
        }
        //noinspection ConstantConditions
        final String osCodeName = Build.VERSION.CODENAME;
        if (osCodeName == null) {
            ErrorUtils.fail("Null osCodeName");
            throw null;
        }
        this.isRooted = isRooted;
    }

    @Override public final boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof OsInfo2) {
            OsInfo2 that = (OsInfo2) o;
            return (Build.VERSION.RELEASE.equals(Build.VERSION.RELEASE) && Build.VERSION.CODENAME.equals(Build.VERSION.CODENAME)) && this.isRooted == that.isRooted;
        }
        return false;
    }

    @Override public final int hashCode() {
        // Mixes release, code name and flag with the multiplier 1000003. 1231 and 1237 are the
        // values Boolean.hashCode gives for true and false.
        return  ((Build.VERSION.RELEASE.hashCode() ^ 1000003)
                * 1000003 ^ Build.VERSION.CODENAME.hashCode())
                * 1000003 ^ (this.isRooted ? 1231 : 1237);
    }

    @Override public final String toString() {
        // Builds the text up to "isRooted=" here, then hands the flag and the closing brace to
        // MessageTypes.appendAndBuild.
        return MessageTypes.appendAndBuild(new StringBuilder("OsData{osRelease=")
                .append(Build.VERSION.RELEASE).append(", osCodeName=")
                .append(Build.VERSION.CODENAME).append(", isRooted="), this.isRooted, "}");
    }
}
