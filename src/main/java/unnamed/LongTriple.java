/*
 * Immutable triple of longs. Ordering uses start alone, while equality and hashing use all three
 * fields.
 */
package unnamed;

import java.util.Objects;

public final class LongTriple implements Comparable {
  public final long start;
  public final long end;
  public final long step;

  public LongTriple(final long start, final long end, final long step) {
    this.start = start;
    this.end = end;
    this.step = step;
  }

  /**
   * Two triples with the same start but different end or step compare as 0 yet are not equal.
   * Passing a non-LongTriple throws ClassCastException.
   */
  @Override
  public final int compareTo(final Object other) {
    final LongTriple that = (LongTriple)other;
    return Long.compare(this.start, that.start);
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (other instanceof LongTriple) {
      final LongTriple that = (LongTriple)other;
      return this.start == that.start && this.end == that.end && this.step == that.step;
    }
    return false;
  }

  @Override
  public final int hashCode() { return Objects.hash(start, end, step); }
}
