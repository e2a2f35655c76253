/*
 * Value object wrapping one StreamProfileSwitch variant; equality, hashing and text all derive
 * from that variant alone.
 */
package unnamed;

import java.util.Objects;

public final class Ed25519Parameters extends AbstractBaseTask {
    public final StreamProfileSwitch variant;

    public Ed25519Parameters(StreamProfileSwitch streamProfileSwitch) {
        this.variant = streamProfileSwitch;
    }

    @Override // unnamed.AbstractBaseTask
    public final boolean isNonDefault() {
        // Only NO_PREFIX_ALT counts as the default variant.
        return this.variant != StreamProfileSwitch.NO_PREFIX_ALT;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Ed25519Parameters) && ((Ed25519Parameters) obj).variant == this.variant;
    }

    @Override
    public final int hashCode() {
        // Mixing in the class matches equals, which also requires the same class.
        return Objects.hash(Ed25519Parameters.class, this.variant);
    }

    @Override
    public final String toString() {
        String str = this.variant.profileName;
        // Pre-sizes the builder to the name length plus 30 for the fixed text.
        return MessageTypes.appendAndBuild("Ed25519 Parameters (variant: ", str, ")", new StringBuilder(str.length() + 30));
    }
}
