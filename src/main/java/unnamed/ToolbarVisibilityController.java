/*
 * Shows and hides an activity's support action bar and an optional bottom bar with animations, and
 * hides them automatically after a delay. showBars cancels any pending hide, schedules a new one
 * unless asked to keep the bars visible, and then animates them in. hideImmediately cancels the
 * pending hide and animates them out. Both go through animateBars, which first notifies
 * barListener and then tracks the running toolbar animation in currentAnimation, animatedToolbar
 * and toolbarShown so it is not restarted. Timing uses a main-looper Handler that posts hideTask.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalralix.dvr.R;

public final class ToolbarVisibilityController {
    public final BaseActivity activity;
    public BarVisibilityListener barListener;
    public final Handler handler;
    public View bottomBar;
    /**
     * Posted by scheduleAutoHide after 7000 ms, and removed by showBars and hideImmediately.
     */
    public final ActivityHandler hideTask;
    public View animatedToolbar;
    public Animation currentAnimation;
    public boolean toolbarShown;

    public ToolbarVisibilityController(BaseActivity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        this.hideTask = new ActivityHandler(this, (byte) 16);
    }

    public final void animateBars(boolean show) {
        BarVisibilityListener listener = this.barListener;
        if (listener != null) {
            listener.onResult(show);
        }

        BaseActivity activity = this.activity;
        View toolbar = activity.findViewById(R.id.toolbar);
        Animation animation = this.currentAnimation;
        // Skip when the same toolbar animation towards the same state is already running.
        if (animation == null || !animation.hasStarted() || this.animatedToolbar != toolbar || this.toolbarShown != show) {
            // Any earlier toolbar animation is cleared, and the tracking fields are reset, before
            // a new one may start.
            View previousToolbar = this.animatedToolbar;
            this.currentAnimation = null;
            this.animatedToolbar = null;
            if (previousToolbar != null) {
                previousToolbar.clearAnimation();
            }

            // changing is true only when the action bar's state differs from the request. Only
            // then do the toolbar and bottom bar animate; otherwise show() or hide() and the
            // visibility are applied directly.
            androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
            boolean changing = actionBar.isShowing() != show;

            if (show) {
                androidx.appcompat.app.ActionBar bar = activity.getSupportActionBar();
                if (changing) {
                    View toolbarView = activity.findViewById(R.id.toolbar);
                    Animation showAnimation = AnimationUtils.loadAnimation(activity, R.anim.toolbar_show);
                    showAnimation.setAnimationListener(new ToolbarAnimationListener(this, bar, (byte) 1));
                    this.currentAnimation = showAnimation;
                    this.animatedToolbar = toolbarView;
                    // The tracking fields are set before startAnimation, so a repeat request
                    // during the animation hits the skip check above.
                    this.toolbarShown = true;
                    toolbarView.startAnimation(showAnimation);
                } else {
                    bar.show();
                }

                View bottom = this.bottomBar;
                if (bottom != null) {
                    // Made visible before its show animation starts, so the animation can be seen.
                    bottom.setVisibility(View.VISIBLE);
                    if (changing) {
                        Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottombar_show);
                        bottom.clearAnimation();
                        bottom.startAnimation(bottomAnimation);
                    }

                    return;
                }
            } else {
                androidx.appcompat.app.ActionBar bar = activity.getSupportActionBar();
                if (changing) {
                    View toolbarView = activity.findViewById(R.id.toolbar);
                    Animation hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.toolbar_hide);
                    hideAnimation.setAnimationListener(new ToolbarAnimationListener(this, bar, (byte) 0));
                    this.currentAnimation = hideAnimation;
                    this.animatedToolbar = toolbarView;
                    this.toolbarShown = false;
                    toolbarView.startAnimation(hideAnimation);
                } else {
                    bar.hide();
                }

                View bottom = this.bottomBar;
                if (bottom != null) {
                    if (changing) {
                        Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottombar_hide);
                        // Unlike the path without animation below, this path does not set GONE
                        // here; a ViewHider listener is attached to the hide animation instead.
                        bottomAnimation.setAnimationListener(new ViewHider(bottom));
                        bottom.clearAnimation();
                        bottom.startAnimation(bottomAnimation);
                    } else {
                        bottom.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public final void hideImmediately() {
        this.handler.removeCallbacks(this.hideTask);
        this.animateBars(false);
    }

    public final boolean isActionBarShowing() {
        return this.activity.getSupportActionBar().isShowing();
    }

    public final void scheduleAutoHide() {
        Handler handler = this.handler;
        ActivityHandler hideTask = this.hideTask;
        // Removing first keeps at most one pending hide, so each call restarts the 7000 ms
        // countdown.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 7000L);
    }

    /**
     * alpha is clamped to 0..1 and scaled to 0..255 with truncation: 0.5 gives 127 and 2.0 gives
     * 255. On Android Q and later, contrast enforcement is turned off so the system does not draw
     * its own scrim over this colour.
     */
    public final void setNavigationBarDim(float alpha) {
        float clamped = CoreUtils2.coerceInFloat(alpha, 0.0F, 1.0F);
        Window window = this.activity.getWindow();
        window.setNavigationBarColor(Color.argb((int) (255.0F * clamped), 0, 0, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
    }

    /**
     * Passing true for keepVisible cancels auto-hide, so the bars stay until they are hidden
     * explicitly.
     */
    public final void showBars(boolean keepVisible) {
        this.handler.removeCallbacks(this.hideTask);
        if (!keepVisible) {
            this.scheduleAutoHide();
        }
        this.animateBars(true);
    }
}
