/*
 * Immutable value made of three boolean flags copied from a CameraLoginDialogs builder, with value
 * equality over all three.
 */
package unnamed;

public final class DeviceFlags {
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;

    /**
     * Built from a fresh builder, so it holds whatever defaults that builder starts with.
     */
    public static final DeviceFlags DEFAULT_FLAGS = new CameraLoginDialogs().build();

    public DeviceFlags(CameraLoginDialogs builder) {
        this.flagA = builder.loginInProgress;
        this.flagB = builder.verifyDialogShown;
        this.flagC = builder.secondaryOffloadEnabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceFlags that = (DeviceFlags) obj;
        return this.flagA == that.flagA && this.flagB == that.flagB && this.flagC == that.flagC;
    }

    @Override
    public final int hashCode() {
        // Packs the flags into bits 2, 1 and 0, so each of the eight combinations hashes to a
        // distinct value from 0 to 7. For example, flagA and flagC set give 4 + 1 = 5.
        return ((this.flagA ? 1 : 0) << 2) + ((this.flagB ? 1 : 0) << 1) + (this.flagC ? 1 : 0);
    }

}
