/*
 * Marks a feature as supported and records its resolved feature group.
 */
package unnamed;

public final class SupportedFeature implements FeatureSupportState {
    public final BiometricPromptHelper resolvedFeatureGroup;

    public SupportedFeature(BiometricPromptHelper resolvedFeatureGroup) {
        this.resolvedFeatureGroup = resolvedFeatureGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SupportedFeature)) {
            return false;
        }
        SupportedFeature that = (SupportedFeature) o;
        // Groups are compared by reference, and identical references always share a hash code, so
        // equals and hashCode stay consistent.
        return resolvedFeatureGroup == that.resolvedFeatureGroup;
    }

    @Override
    public int hashCode() {
        return resolvedFeatureGroup.hashCode();
    }

    @Override
    public String toString() {
        return "Supported(resolvedFeatureGroup=" + resolvedFeatureGroup + ")";
    }
}
