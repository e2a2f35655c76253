package unnamed;

/**
 * Static arrays of attribute ids, shared as the same instances by every caller.
 */
public abstract class StyleAttrs {
   public static final int[] fontAttrs = new int[]{
       2130969391, 2130970072
   };
   public static final int[] supportShape = new int[]{
       16842931,
       2130969413,
       2130969414,
       2130969416,
       2130969465,
       2130969476,
       2130969477
   };
}
