/*
 * Value holder for a delta, a maximum allowed delay and a flag set, with equality and hashing over
 * all three.
 */
package unnamed;

import java.util.Set;

public final class ConfigValue {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConfigValue)) {
            return false;
        }
        ConfigValue that = (ConfigValue) o;
        // flags is compared with equals, so a null flags value throws NullPointerException here
        // and in hashCode.
        return this.delta == that.delta && this.maxAllowedDelay == that.maxAllowedDelay && this.flags.equals(that.flags);
    }

    @Override
    public final int hashCode() {
        long l = this.delta;
        // Each long is folded by XOR-ing its high half into its low half. Example: delta 1 makes
        // the first term 1000003 ^ 1 = 1000002.
        int result = 1000003 ^ (int) (l ^ (l >>> 32));
        long l2 = this.maxAllowedDelay;
        return (result * 1000003 ^ (int) (l2 ^ (l2 >>> 32))) * 1000003 ^ this.flags.hashCode();
    }

    @Override
    public final String toString() {
        return "ConfigValue{delta=" + this.delta + ", maxAllowedDelay=" + this.maxAllowedDelay + ", flags=" + this.flags + "}";
    }
}
