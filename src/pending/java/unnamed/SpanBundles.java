package unnamed;

import android.os.Bundle;
import android.text.Spanned;

/**
 * Utilities for converting Spans to Bundles.
 */
public abstract class SpanBundles {

    public static final String KEY_START;

    public static final String KEY_END;

    public static final String KEY_FLAGS;

    public static final String KEY_EXTRAS;

    public static final String KEY_INDEX;

    static {
        // Makes sure CrcUtil is initialized first.
        String tag = CrcUtil.TAG;
        // The key strings are part of the bundle format, and changing one breaks bundles written
        // earlier. KEY_INDEX is "3" and KEY_EXTRAS is "4", which differs from their declaration
        // order.
        KEY_START = "0";
        KEY_END = "1";
        KEY_FLAGS = "2";
        KEY_INDEX = "3";
        KEY_EXTRAS = "4";
    }

    /**
     * @param extras An optional bundle of extras.
     * @return A new Bundle with the data from a Span.
     */
    public static Bundle toBundle(Spanned spanned, Object what, int index, Bundle extras) {
        // If what is not attached to spanned, start and end are stored as -1. When extras is null,
        // the extras key is simply absent.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_START, spanned.getSpanStart(what));
        bundle.putInt(KEY_END, spanned.getSpanEnd(what));
        bundle.putInt(KEY_FLAGS, spanned.getSpanFlags(what));
        bundle.putInt(KEY_INDEX, index);
        if (extras != null) {
            bundle.putBundle(KEY_EXTRAS, extras);
        }
        return bundle;
    }
}
