/*
 * Wraps one StreamProfileSwitch variant as ChaCha20-Poly1305 parameters with value semantics:
 * equality and hash depend only on the variant, and toString shows its profileName.
 */
package unnamed;

import java.util.Objects;

/** Parameters for ChaCha20-Poly1305 AEAD. */
public final class ChaCha20Poly1305Parameters extends Base {

  public final StreamProfileSwitch variant;

  public ChaCha20Poly1305Parameters(StreamProfileSwitch variant) {
    this.variant = variant;
  }

  @Override
  public boolean isVariantSet() {
    // Only NO_PREFIX_DEFAULT counts as no variant set; every other value returns true.
    return variant != StreamProfileSwitch.NO_PREFIX_DEFAULT;
  }

  @Override
  public boolean equals(Object object) {
    return object instanceof ChaCha20Poly1305Parameters
        && ((ChaCha20Poly1305Parameters) object).variant == variant;
  }

  @Override
  public int hashCode() {
    return Objects.hash(ChaCha20Poly1305Parameters.class, variant);
  }

  @Override
  public String toString() {
    return "ChaCha20Poly1305 Parameters" + " (variant: " + variant.profileName + ")";
  }
}
