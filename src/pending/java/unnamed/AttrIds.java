/*
 * Lists the eight srfl attribute resource ids in a fixed order, so each id's index in the array
 * stays stable.
 */
package unnamed;

public abstract class AttrIds {

    public static final int[] ids = new int[]{
            R.attr.srfl_drawable,
            R.attr.srfl_drawableSize,
            R.attr.srfl_drawableTint,
            R.attr.srfl_duration,
            R.attr.srfl_pressedAlpha,
            R.attr.srfl_pressedColor,
            R.attr.srfl_pressedRadius,
            R.attr.srfl_rippleColor
    };
}
