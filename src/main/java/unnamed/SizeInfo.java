/*
 * Mutable holder for width, height, a flipped flag and rotation.
 */
package unnamed;

public final class SizeInfo {
   public int width;
   public int height;
   public boolean flipped;
   public int rotation;
}
