/*
 * Declares shared option keys, each holding a default value, and reads the bitmap config option
 * for a given parameter object. Two options default to null, three default to true and one
 * defaults to false.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapOptions {

    public static final ValueHolder2 OPTION_1 = new ValueHolder2(DefaultSource.VALUE);
    public static final ValueHolder2 OPTION_2 = new ValueHolder2(DefaultTarget.VALUE);
    public static final ValueHolder2 OPTION_3 = new ValueHolder2(null);
    public static final ValueHolder2 OPTION_4 = new ValueHolder2(Boolean.TRUE);
    public static final ValueHolder2 OPTION_5 = new ValueHolder2(null);
    public static final ValueHolder2 OPTION_6 = new ValueHolder2(Boolean.TRUE);
    public static final ValueHolder2 OPTION_7 = new ValueHolder2(Boolean.TRUE);
    public static final ValueHolder2 OPTION_8 = new ValueHolder2(Boolean.FALSE);

    /**
     * Resolves OPTION_2 against params through OptionLookup and casts the result. The cast throws
     * if the resolved value is not a Bitmap.Config.
     */
    public static final Bitmap.Config getBitmapConfig(AutoShapeParams params) {
        return (Bitmap.Config) OptionLookup.resolve(params, OPTION_2);
    }
}
