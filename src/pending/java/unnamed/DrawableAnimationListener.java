/*
 * Adapts a platform Animatable2 callback to an AnimationListener by forwarding the start and end
 * events, each with the drawable that raised it.
 */
package unnamed;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class DrawableAnimationListener extends Animatable2.AnimationCallback {

    public final AnimationListener listener;

    public DrawableAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        this.listener.onEnd(drawable);
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        this.listener.onStart(drawable);
    }
}
