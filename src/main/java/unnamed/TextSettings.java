package unnamed;

import android.graphics.Typeface;

/**
 * The shared look of the app's icon toasts (Toaster): SettingsSnapshot captures and writes back
 * these values around a toast.
 */
public final class TextSettings {
    public static Typeface typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    public static byte textStyle;
    public static boolean fakeBold;
    /** Whether the toast's icon is shown. */
    public static boolean enabled = true;
    /** Text size in sp. */
    public static int textSize = 16;
    public static int textColor;
    public static int textAlpha = 255;

    private TextSettings() {
    }
}
