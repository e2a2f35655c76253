/*
 * Wraps any object with a boolean flag and offers a static helper that clamps a start and length
 * pair. Equality and hashing look only at the wrapped value, never at the flag. The value is
 * transient, so serialization drops it.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URL;

public final class TaggedValue2 implements Serializable {
   public static final TaggedValue2 EMPTY = new TaggedValue2(null, false);
   public final boolean trusted;
   public final transient Object value;

   public TaggedValue2(Object payload, boolean isTrusted) {
      this.trusted = isTrusted;
      this.value = payload;
   }

   /**
    * rangeArray must have at least two entries. Start is clamped into 0..maxValue, and a negative
    * or too long length becomes maxValue minus start. With maxValue 10, {12, 5} becomes {10, 0}
    * and {3, -1} becomes {3, 7}.
    */
   public static void clampRange(int maxValue, int[] rangeArray) {
      int start = rangeArray[0];
      if (start < 0) {
         start = 0;
      } else if (start >= maxValue) {
         start = maxValue;
      }

      rangeArray[0] = start;
      int length = rangeArray[1];
      int maxLength = maxValue - start;
      if (length < 0 || length > maxLength) {
         rangeArray[1] = maxLength;
      }

   }

   @Override
   public final boolean equals(Object object) {
      if (object == this) {
         return true;
      } else {
         if (object != null && object instanceof TaggedValue2) {
            Object payload = ((TaggedValue2)object).value;
            Object value = this.value;
            if (value == null) {
               if (payload == null) {
                  return true;
               }
            } else {
               if (payload == null) {
                  return false;
               }

               // Files, URLs and URIs compare by equals, while any other value matches only the
               // very same object.
               if (value instanceof File || value instanceof URL || value instanceof URI) {
                  return value.equals(payload);
               }

               if (value == payload) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      Object value = this.value;
      return value == null ? 0 : value.hashCode();
   }
}
