/*
 * Immutable record describing one camera: a numeric id, description, device id, kind, an optional
 * battery value and three status flags. equals, hashCode and toString each cover all eight fields
 * in declaration order, so two records are equal only when every field matches. equals and
 * hashCode call methods on the three string fields directly, so those fields must be non-null.
 * batteryLife may be null.
 */
package unnamed;

public final class RingCameraInfo {

    public final long id;
    public final String description;
    public final String deviceId;
    public final String kind;
    /**
     * Nullable: equals treats two nulls as equal, and hashCode maps null to 0.
     */
    public final Integer batteryLife;
    public final boolean batteryCharging;
    public final boolean isOffline;
    public final boolean hasPanTilt;

    public RingCameraInfo(
            final long id,
            final String description,
            final String deviceId,
            final String kind,
            final Integer batteryLife,
            final boolean batteryCharging,
            final boolean isOffline,
            final boolean hasPanTilt) {
        this.id = id;
        this.description = description;
        this.deviceId = deviceId;
        this.kind = kind;
        this.batteryLife = batteryLife;
        this.batteryCharging = batteryCharging;
        this.isOffline = isOffline;
        this.hasPanTilt = hasPanTilt;
    }

    @Override
    public final boolean equals(final Object other) {
        // The identity check skips the field comparisons when an instance is compared with itself.
        if (this == other) return true;
        if (!(other instanceof RingCameraInfo)) return false;
        final RingCameraInfo o = (RingCameraInfo) other;
        if (this.id != o.id) return false;
        // Calling equals on this record's own string fields throws NullPointerException if any of
        // them is null.
        if (!this.description.equals(o.description)) return false;
        if (!this.deviceId.equals(o.deviceId)) return false;
        if (!this.kind.equals(o.kind)) return false;
        // areEqual accepts null on either side, unlike the string comparisons above.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.batteryLife, o.batteryLife)) return false;
        if (this.batteryCharging != o.batteryCharging) return false;
        if (this.isOffline != o.isOffline) return false;
        return this.hasPanTilt == o.hasPanTilt;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running total by 31 and then adds the next field's hash, so
        // field order affects the result.
        int hash = Long.hashCode(this.id);
        hash = hash * 31 + this.description.hashCode();
        hash = hash * 31 + this.deviceId.hashCode();
        hash = hash * 31 + this.kind.hashCode();
        hash = hash * 31 + (this.batteryLife == null ? 0 : this.batteryLife.hashCode());
        // Two steps are folded into one line here; the accumulation pattern is the same.
        hash = (hash * 31 + Boolean.hashCode(this.batteryCharging)) * 31 + Boolean.hashCode(this.isOffline);
        return hash * 31 + Boolean.hashCode(this.hasPanTilt);
    }

    @Override
    public final String toString() {
        // Produces text such as "RingCameraInfo(id=5, description=..., hasPanTilt=false)", and
        // prints a null battery as "null".
        StringBuilder sb = new StringBuilder("RingCameraInfo(id=");
        sb.append(this.id);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", deviceId=");
        sb.append(this.deviceId);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", batteryLife=");
        sb.append(this.batteryLife);
        sb.append(", batteryCharging=");
        sb.append(this.batteryCharging);
        sb.append(", isOffline=");
        sb.append(this.isOffline);
        sb.append(", hasPanTilt=");
        sb.append(this.hasPanTilt);
        sb.append(")");
        return sb.toString();
    }
}
