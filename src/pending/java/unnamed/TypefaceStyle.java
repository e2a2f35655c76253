/*
 * Holds either a Typeface with style 0 or an int style with a null typeface.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceStyle
{
    public final Typeface typeface;
    public final int style;


    public TypefaceStyle(Typeface typeface)
    {
        this.typeface = typeface;
        this.style = 0;
    }

    public TypefaceStyle(int textStyle)
    {
        typeface = null;
        this.style = textStyle;
    }
}
