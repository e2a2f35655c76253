/*
 * Immutable wrapper around a single long: two instances are equal and hash alike exactly when
 * their values match, and toString shows that value.
 */
package unnamed;

public final class TimestampNs {
   public final long value;

   public TimestampNs(long value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof TimestampNs && this.value == ((TimestampNs)other).value;
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(this.value);
   }

   @Override
   public final String toString() {
      return "TimestampNs(value=" + this.value + ')';
   }
}
