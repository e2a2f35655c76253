/*
 * Animator listener that changes the visibility of the View stored in the holder's first slot,
 * based on the kind byte.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final byte kind;
    public final PayloadHolder holder;

    public VisibilityAnimatorListener(PayloadHolder payloadHolder, byte b) {
        this.kind = b;
        this.holder = payloadHolder;
    }

    private final void handleStart(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Kind 0 shows the view as the animation starts; every other kind leaves it unchanged
        // here.
        switch (this.kind) {
            case 0:
                ((View) this.holder.first).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private final void handleEnd(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Any kind other than 0 hides the view with GONE once the animation ends.
        switch (this.kind) {
            case 0:
                return;
            default:
                ((View) this.holder.first).setVisibility(View.GONE);
                return;
        }
    }
}
