/*
 * Immutable size given as a pixel count. Two instances are equal exactly when their pixels match,
 * the hash follows the same int, and toString builds its text from pixels with the prefix and
 * suffix shown.
 */
package unnamed;

public final class PixelSize implements SizeSpec {
   public final int pixels;

   public PixelSize(int pixels) {
      this.pixels = pixels;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof PixelSize)) {
         return false;
      } else {
         return pixels == ((PixelSize)other).pixels;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(pixels);
   }

   @Override
   public final String toString() {
      return StringUtil.concatIntPair(pixels, "Pixels(px=", ")");
   }
}
