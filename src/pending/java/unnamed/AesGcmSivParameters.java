/*
 * Immutable value object holding a key size in bytes and a variant. It compares, hashes and prints
 * by those two fields.
 */
package unnamed;

import java.util.Objects;

public final class AesGcmSivParameters extends AbstractBase {
  public final int keySizeBytes;

  public final AesGcmSivVariant variant;

  public AesGcmSivParameters(final int keySizeBytes, final AesGcmSivVariant variant) {
    this.keySizeBytes = keySizeBytes;
    this.variant = variant;
  }

  /**
   * True for every variant except NO_PREFIX.
   */
  @Override
  public final boolean hasIdRequirement() { return this.variant != AesGcmSivVariant.NO_PREFIX; }

  @Override
  public final boolean equals(final Object that) {
    // Variant is compared with ==. Any non-instance, including null, gives false.
    if (that instanceof AesGcmSivParameters) {
      final AesGcmSivParameters thatParameters = (AesGcmSivParameters) that;
      return thatParameters.keySizeBytes == this.keySizeBytes && thatParameters.variant == this.variant;
    }
    return false;
  }

  /**
   * Including the class object in the hash keeps it from matching other types that hash the same
   * two values.
   */
  @Override
  public final int hashCode() { return Objects.hash(AesGcmSivParameters.class, this.keySizeBytes, this.variant); }

  /**
   * E.g. 32 bytes with variant V prints "AesGcmSiv Parameters (variant: V, 32-byte key)".
   */
  @Override
  public final String toString() { return "AesGcmSiv Parameters (variant: " + this.variant + ", " + this.keySizeBytes + "-byte key)"; }
}
