/*
 * Host that exposes a context and accepts drawables and visibility changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface DrawableHost {

    Context getContext();

    void setDrawableAt(int i, Drawable drawable);

    Drawable getDrawable();

    void setVisibility(int i);

    boolean isVisible();
}
