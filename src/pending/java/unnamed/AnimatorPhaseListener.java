/*
 * Calls back AnimationHost listeners at one animator phase, picked by mode. Mode 0 notifies each
 * callback at animation start, and mode 1 notifies them at animation end. Any other mode, and the
 * phase a mode does not handle, only calls the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimatorPhaseListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final AnimationHost owner;

    public AnimatorPhaseListener(AnimationHost owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                super.onAnimationEnd(animator);
                AnimationHost owner = this.owner;
                // The host is finished before its callbacks run, so they already see it in its
                // finished state.
                AnimationHost.finishAnimation(owner);
                ArrayList arrayList = owner.callbacks;
                // Callbacks are skipped when there is no list or when the host suppresses them.
                if (arrayList != null && !owner.callbacksSuppressed) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((AnimationCallback) it.next()).onAnimationEnd(owner);
                    }
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationStart(animator);
                AnimationHost owner = this.owner;
                ArrayList arrayList = owner.callbacks;
                // Uses the same null and suppression checks as the end phase.
                if (arrayList != null && !owner.callbacksSuppressed) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((AnimationCallback) it.next()).onAnimationStart(owner);
                    }
                    return;
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
