/*
 * Applied to a Bitmap, it wraps it in a BitmapDrawable built against the system Resources. It
 * returns that drawable together with the parsed url and the scale, width and height fixed at
 * construction.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

/**
 * Wraps a bitmap in a {@link MarkerDescriptor} for the given URI.
 */
public final class BitmapToDrawableFunction implements Function2 {

    public final String url;
    public final double scale;
    public final int width;
    public final int height;

    public BitmapToDrawableFunction(String url, double scale, int width, int height) {
        this.url = url;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    @Override
    public Object apply(Object o) {
        // The input must be a Bitmap, or the cast throws ClassCastException.
        Bitmap bitmap = (Bitmap) o;
        var bitmapDrawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        return new MarkerDescriptor(bitmapDrawable, Uri.parse(url), scale, width, height, null);
    }
}
