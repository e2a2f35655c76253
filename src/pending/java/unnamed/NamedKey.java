/*
 * Key that wraps a nullable string, with equality and hashing decided only by that string.
 */
package unnamed;

import java.util.Objects;

public final class NamedKey implements KeyType {
  /**
   * Its value is null, so it equals any NamedKey built with null and hashes to 0.
   */
  public static final NamedKey EMPTY = new NamedKey(null);

  public final String value;

  public NamedKey(final String value) {
    this.value = value;
  }

  @Override
  public final boolean equals(final Object other) {
    if (other == this) return true;
    if (!(other instanceof NamedKey)) return false;
    final NamedKey that = (NamedKey) other;
    // Objects.equals treats two nulls as equal.
    return Objects.equals(this.value, that.value);
  }

  @Override
  public final int hashCode() { return Objects.hashCode(this.value); }
}
