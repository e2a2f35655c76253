/*
 * Wraps one stream notification: a null value means completion, an ErrorNotification value means
 * an error, and anything else is a next value. Equality and hash depend only on the wrapped value,
 * so every instance built with null equals COMPLETE.
 */
package unnamed;

public final class OnNotification {
   public static final OnNotification COMPLETE = new OnNotification((Object)null);
   public final Object value;

   public OnNotification(Object value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object o) {
      if (o instanceof OnNotification) {
         OnNotification other = (OnNotification)o;
         return EqualityUtils.areEqual(this.value, other.value);
      }
      return false;
   }

   @Override
   public final int hashCode() {
      Object value = this.value;
      if (value != null) {
         return value.hashCode();
      }
      return 0;
   }

   @Override
   public final String toString() {
      Object value = this.value;
      if (value == null) {
         return "OnCompleteNotification";
      }
      if (value instanceof ErrorNotification) {
         return "OnErrorNotification[" + ((ErrorNotification)value).error + "]";
      }
      return "OnNextNotification[" + value + "]";
   }
}
