/*
 * Append-only list of floats in an array that grows by about half when full, with a bounds-checked
 * get and value-based equals, hashCode and toString. Only the first size slots count; the spare
 * capacity beyond them is ignored by every method.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableFloatList {
   public float[] values;
   public int size;

   public GrowableFloatList(int capacity) {
      float[] initial;
      if(capacity == 0) {
         // Zero capacity shares EmptyArrays.FLOATS; the first add replaces it with a fresh array
         // through copyOf.
         initial = EmptyArrays.FLOATS;
      } else {
         initial = new float[capacity];
      }

      this.values = initial;
   }

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof GrowableFloatList)) {
         return false;
      } else {
         GrowableFloatList list = (GrowableFloatList)other;
         if(list.size != this.size) {
            return false;
         } else {
            float[] values = this.values;
            float[] otherValues = list.values;
            int count = this.size;
            IndexRange range = CoreUtils2.exclusiveRange(0, count);
            int index = range.first;
            int last = range.last;
            if(index <= last) {
               // Elements are compared with float ==, so a NaN element never equals itself and 0.0
               // equals -0.0.
               while(values[index] == otherValues[index]) {
                  if(index == last) {
                     return true;
                  }

                  ++index;
               }

               return false;
            }

            return true;
         }
      }
   }

   public final float get(int index) {
      if(index >= 0 && index < this.size) {
         return this.values[index];
      } else {
         // The return of 0 runs only if IndexChecks.fail returns instead of throwing.
         IndexChecks.fail("Index must be between 0 and size");
         return 0.0F;
      }
   }

   @Override
   public final int hashCode() {
      float[] values = this.values;
      int count = this.size;
      int hash = 0;

      for(int index = 0; index < count; ++index) {
         // Each element's hash is multiplied by the same 31 and summed, so reordering the elements
         // gives the same hash.
         hash += Float.hashCode(values[index]) * 31;
      }

      return hash;
   }

   public final void add(float value) {
      int required = this.size + 1;
      float[] values = this.values;
      int capacity = values.length;
      if(capacity < required) {
         // Example growth from capacity 0: 1, 2, 3, 4, 6, 9, because max(required, capacity * 3 /
         // 2) always adds at least one slot.
         capacity = Math.max(required, capacity * 3 / 2);
         values = Arrays.copyOf(values, capacity);
         this.values = values;
      }

      int count = this.size;
      values[count] = value;
      this.size = count + 1;
   }

   @Override
   public final String toString() {
      // Flags 25 leave bits 2 and 4 clear, so the text is bracketed, e.g. "[1.0, 2.5]".
      return formatFloats(this, 25);
   }

   public static String formatFloats(GrowableFloatList list, int flags) {
      String suffix = "";
      String prefix;
      // Bit 2 drops the opening bracket and bit 4 drops the closing one.
      if((flags & 2) != 0) {
         prefix = "";
      } else {
         prefix = "[";
      }

      if((flags & 4) == 0) {
         suffix = "]";
      }

      StringBuilder builder = new StringBuilder();
      builder.append(prefix);
      float[] values = list.values;
      int count = list.size;

      for(int index = 0; index < count; ++index) {
         float value = values[index];
         if(index != 0) {
            builder.append(", ");
         }

         if(index == -1) {
            builder.append("...");
            break;
         }

         builder.append(value);
      }

      builder.append(suffix);
      return builder.toString();
   }
}
