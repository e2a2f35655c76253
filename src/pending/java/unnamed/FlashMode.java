/*
 * Wraps a byte value and bases equality, hashing and text on that value alone.
 */
package unnamed;

public final class FlashMode {
   public final byte value;

   static {
      ListFactory.listOf(new FlashMode[]{new FlashMode(0), new FlashMode(1), new FlashMode(2)});
   }

   public FlashMode(int value) {
      // The int is narrowed to a byte, so 300 is stored as 44.
      this.value = (byte)value;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof FlashMode) {
         byte otherValue = ((FlashMode)other).value;
         if (this.value == otherValue) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.value);
   }

   @Override
   public final String toString() {
      // Builds the text from the value placed between the prefix FlashMode(value= and a closing
      // parenthesis.
      return TextUtil.wrapInt(this.value, "FlashMode(value=", ")");
   }
}
