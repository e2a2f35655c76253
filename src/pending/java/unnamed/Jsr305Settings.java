/*
 * Holds the global and migration violation policies for JSR-305 annotations, plus a per-annotation
 * map. This constructor always sets that map to EmptyState.INSTANCE. allIgnored is computed once
 * from the two policies. equals, hashCode and toString use the policies and the map but not
 * allIgnored.
 */
package unnamed;

import java.util.Map;

public final class Jsr305Settings {
    public final ViolationPolicy globalLevel;
    public final ViolationPolicy migrationLevel;
    public final Map userDefinedLevelForSpecificAnnotation;
    public final boolean allIgnored;

    public Jsr305Settings(ViolationPolicy globalLevel, ViolationPolicy migrationLevel) {
        this.globalLevel = globalLevel;
        this.migrationLevel = migrationLevel;
        this.userDefinedLevelForSpecificAnnotation = EmptyState.INSTANCE;
        TypeAccessor accessor = new TypeAccessor(this, (byte) 23);
        new LazyValue(accessor);
        boolean ignored;
        // allIgnored is true only when both policies are IGNORE, and it stays consistent because
        // both inputs are final.
        if (this.globalLevel == ViolationPolicy.IGNORE && this.migrationLevel == ViolationPolicy.IGNORE) {
            ignored = true;
        } else {
            ignored = false;
        }

        this.allIgnored = ignored;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Jsr305Settings) {
                Jsr305Settings settings = (Jsr305Settings) other;
                // Policies are compared by reference and the map by equals.
                return this.globalLevel == settings.globalLevel && this.migrationLevel == settings.migrationLevel && this.userDefinedLevelForSpecificAnnotation.equals(settings.userDefinedLevelForSpecificAnnotation);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination: a null migrationLevel hashes as 0, but
        // globalLevel is dereferenced directly, so it must be non-null.
        return (this.globalLevel.hashCode() * 31 + (this.migrationLevel == null ? 0 : this.migrationLevel.hashCode())) * 31 + this.userDefinedLevelForSpecificAnnotation.hashCode();
    }

    @Override
    public final String toString() {
        return "Jsr305Settings(globalLevel=" + this.globalLevel + ", migrationLevel=" + this.migrationLevel + ", userDefinedLevelForSpecificAnnotation=" + this.userDefinedLevelForSpecificAnnotation + ')';
    }
}
