/*
 * Immutable pair of a battery level and a charging flag, compared and hashed on both fields.
 */
package unnamed;

public final class BatteryInfo {
    public final boolean charging;
    public final int level;

    /**
     * The default is level -1 with charging false, so two default instances compare equal.
     */
    public BatteryInfo() {
        this(-1, false);
    }

    public BatteryInfo(int level, boolean charging) {
        this.level = level;
        this.charging = charging;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BatteryInfo)) {
            return false;
        }
        BatteryInfo batteryInfo = (BatteryInfo) obj;
        return this.level == batteryInfo.level && this.charging == batteryInfo.charging;
    }

    @Override
    public final int hashCode() {
        // Hash is level * 31 + Boolean.hashCode(charging); for example, level 50 while charging
        // gives 1550 + 1231 = 2781.
        int result = Integer.hashCode(this.level) * 31;
        return Boolean.hashCode(this.charging) + result;
    }

    @Override
    public final String toString() {
        return "BatteryInfo(level=" + this.level + ", charging=" + this.charging + ')';
    }
}
