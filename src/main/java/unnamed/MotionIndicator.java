package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalralix.dvr.R;

/**
 * A camera tile's motion indicator (ImageLayout.mMotionIndicator): a small square in the tile's
 * top right corner (idle look bg_panel_warning, disabled look motion_frame_off, the blinking
 * anim_motion_detected while motion is seen) with two dots beside it, and the looping
 * MotionOverlayView frame ImageLayout adds around the tile. ImageLayout drives it: prepare() before
 * each use, lastMotionTime/animation/timeoutTask on motion, hide() when motion ends or the tile
 * is reset, showDisabled() when the camera's motion alerts are off.
 */
public final class MotionIndicator {
    /** How long the detected look stays after motion ends before the idle look returns. */
    static final long BLINK_MS = 1000L;

    public final Context context;
    public final View rootView;
    public final boolean badgeEnabled;
    public final float scale;
    /** The tile's callback (ImageLayout passes ForwardingCallback(this, 0)); kept as given. */
    public final Object listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** False dims the indicator (ImageLayout.setBottomOffset); it still shows motion. */
    public boolean interactive = true;
    public View indicatorView;
    public View alertBadge;
    public View badgeView;
    public MotionOverlayView motionOverlay;
    public AnimationDrawable animation;
    public long lastMotionTime;
    /** Posted for AppSettings.motionIndicatorTimeout seconds after each detection. */
    public final Runnable timeoutTask = () -> hide(false);
    /** Posted by hide(false): turns the detected look back to the idle one. */
    public final Runnable blinkTask = this::showIdle;

    public MotionIndicator(Context context, View rootView, boolean badgeEnabled, float scale, Object listener) {
        this.context = context;
        this.rootView = rootView;
        this.badgeEnabled = badgeEnabled;
        this.scale = scale;
        this.listener = listener;
    }

    /** Adds the indicator views to the tile's root on first use and makes the indicator visible. */
    public final void prepare() {
        if (indicatorView == null) {
            ViewGroup root = (ViewGroup) rootView;
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (24 * density * scale);
            int margin = (int) (8 * density * scale);
            int dot = (int) (8 * density * scale);

            indicatorView = new View(context);
            indicatorView.setId(View.generateViewId());
            indicatorView.setBackgroundResource(R.drawable.bg_panel_warning);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(margin, margin, margin, margin);
            root.addView(indicatorView, params);

            alertBadge = new View(context);
            alertBadge.setBackgroundResource(R.drawable.motion_badge_alert);
            alertBadge.setVisibility(View.GONE);
            RelativeLayout.LayoutParams alertParams = new RelativeLayout.LayoutParams(dot, dot);
            alertParams.addRule(RelativeLayout.ALIGN_TOP, indicatorView.getId());
            alertParams.addRule(RelativeLayout.LEFT_OF, indicatorView.getId());
            root.addView(alertBadge, alertParams);

            badgeView = new View(context);
            badgeView.setBackgroundResource(R.drawable.motion_badge);
            badgeView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(dot, dot);
            badgeParams.addRule(RelativeLayout.BELOW, indicatorView.getId());
            badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, indicatorView.getId());
            root.addView(badgeView, badgeParams);
        }
        indicatorView.setVisibility(View.VISIBLE);
    }

    /** The look of a camera whose motion alerts are off: no animation, no overlay. */
    public final void showDisabled() {
        prepare();
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(blinkTask);
        stopMotion();
        indicatorView.setBackgroundResource(R.drawable.motion_frame_off);
        indicatorView.setAlpha(interactive ? 1F : 0.5F);
    }

    /**
     * Ends the detected look: the animation stops and the overlay frame is removed. Immediately
     * (tile reset or hidden) the idle look returns now, otherwise after BLINK_MS.
     */
    public final void hide(boolean immediately) {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(blinkTask);
        stopMotion();
        if (immediately) {
            showIdle();
        } else {
            handler.postDelayed(blinkTask, BLINK_MS);
        }
    }

    final void stopMotion() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        if (motionOverlay != null) {
            motionOverlay.clearAnimation();
            ((ViewGroup) rootView).removeView(motionOverlay);
            motionOverlay = null;
        }
        if (alertBadge != null) {
            alertBadge.setVisibility(View.GONE);
        }
    }

    final void showIdle() {
        if (indicatorView != null) {
            indicatorView.setBackgroundResource(R.drawable.bg_panel_warning);
            indicatorView.setAlpha(interactive ? 1F : 0.5F);
        }
    }
}
