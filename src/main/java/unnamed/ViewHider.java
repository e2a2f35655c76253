/*
 * Animation listener that sets its view to GONE when an animation ends. A null animation fails the
 * getClass check first with NullPointerException.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public final class ViewHider extends SimpleAnimationListener {
    public final View view;

    public ViewHider(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animation.getClass();
        // The view also stops taking layout space.
        this.view.setVisibility(View.GONE);
    }
}
