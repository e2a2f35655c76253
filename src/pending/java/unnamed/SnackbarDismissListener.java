/*
 * Animator callbacks for a snackbar host, with the mode byte choosing what happens at the start.
 * Every mode calls host.dismiss(intArg) when the animation ends. Only mode 1 acts at the start: it
 * fades the message view, and the action view when it is visible, from full opacity to zero over
 * host.showDuration, using the content layout's interpolator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarDismissListener extends AnimatorListenerAdapter {
    public final ActivityRef host;
    public final int intArg;
    public final byte mode;

    public SnackbarDismissListener(ActivityRef host, int intArg, byte mode) {
        super();
        this.mode = mode;
        this.host = host;
        this.intArg = intArg;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch(this.mode) {
            case 0:
                this.host.dismiss(intArg);
                return;
            default:
                this.host.dismiss(intArg);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch(this.mode) {
            case 1:
                ActivityRef host = this.host;
                SnackbarContentLayout contentLayout = host.contentLayout;
                // The fade duration comes from the host's showDuration, not from the intArg field.
                int intArg = host.showDuration;

                contentLayout.messageView.setAlpha(1);
                contentLayout.messageView.animate()
                        .alpha(0).setDuration(intArg)
                        .setInterpolator(contentLayout.I0)
                        .setStartDelay(0L).start();

                // A hidden action view is not animated and keeps its current alpha.
                if(contentLayout.actionView.getVisibility() == View.VISIBLE) {
                    contentLayout.actionView.setAlpha(1);
                    contentLayout.actionView.animate()
                            .alpha(0).setDuration(intArg)
                            .setInterpolator(contentLayout.I0)
                            .setStartDelay(0L).start();
                }
                return;
            default:
                // Modes other than 1 only run the adapter's empty default.
                super.onAnimationStart(animation);
                return;
        }
    }
}
