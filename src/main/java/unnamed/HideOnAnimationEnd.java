/*
 * When an animation ends, removes the view from layout, tells the callback it is hidden, and 300
 * ms later posts a BackgroundTask3 for the panel. Start and repeat events are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

public final class HideOnAnimationEnd implements Animation.AnimationListener {
    public final PanelCallback hider;
    public final PtzPanel panel;
    public final View panelView;

    public HideOnAnimationEnd(View view, PanelCallback panelCallback, PtzPanel ptzPanel) {
        this.panelView = view;
        this.hider = panelCallback;
        this.panel = ptzPanel;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.panelView.setVisibility(View.GONE);
        this.hider.onHidden();
        // A Handler on the main looper runs the delayed task on the UI thread, whichever thread
        // ended the animation.
        new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask3(this.panel, (byte) 14), 300L);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
