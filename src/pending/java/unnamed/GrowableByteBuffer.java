/*
 * Collects bytes in an array that grows by doubling, and builds a ByteArrayValue from the first
 * size bytes.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableByteBuffer extends BufferBase {
   public byte[] buffer;
   public int size;

   @Override
   public final void ensureCapacity(int minCapacity) {
      byte[] current = this.buffer;
      if (current.length < minCapacity) {
         int doubled = current.length;
         int length = current.length;
         byte shift = 1;
         doubled <<= shift;
         if (minCapacity >= doubled) {
            current = Arrays.copyOf(current, minCapacity);
         } else {
            current = Arrays.copyOf(current, length << shift);
         }

         this.buffer = current;
      }
   }

   @Override
   public final int size() {
      return this.size;
   }

   @Override
   public final Object build() {
      byte[] bytes = Arrays.copyOf(this.buffer, this.size);
      return new ByteArrayValue(bytes);
   }
}
