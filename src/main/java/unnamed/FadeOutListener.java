package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kotlin.jvm.internal.Ref;

/** Ends AppHelpers.fadeOut: hides the view and restores its alpha, unless the fade was cancelled. */
public final class FadeOutListener extends AnimatorListenerAdapter {
    public final Ref.BooleanRef cancelled;
    public final View view;

    public FadeOutListener(Ref.BooleanRef cancelled, View view) {
        this.cancelled = cancelled;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled.element = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled.element) {
            view.setVisibility(View.GONE);
            view.setAlpha(1.0F);
        }
    }
}
