/*
 * Abstract base holding mutable outline settings: enabled, a minimum width and height of 5, black
 * color, and a corner radius of 10 passed through Density.toPx.
 */
package unnamed;

import android.graphics.Color;

public abstract class OutlineStyle {
    public boolean enabled = true;
    public float minWidth = 5f;
    public float minHeight = 5f;
    public float cornerRadius = Density.toPx(10f);
    public int color = Color.BLACK;

    public OutlineStyle() {}
}
