/*
 * Runs when a slide animation finishes and uses the action code to move the live view. In
 * full-screen mode it steps between cameras, otherwise between pages. It then plays a follow-up
 * animation. If the select call returns true it plays a slide, or calls slideLeft or slideRight.
 * If it returns false it plays a vertical or horizontal shake.
 */
package unnamed;

import android.view.animation.Animation;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.AppSettings;

/**
 * Switches to the next or previous camera or page when a slide animation ends.
 */
public final class LiveViewAnimationListener implements Animation.AnimationListener {
	/**
	 * Action codes are 0 for next with slide down, 1 for previous with slideLeft, and 2 for next
	 * with slideRight. Any other value means previous with slide up.
	 */
	public final byte action;
	public final LiveViewActivity activity;
	public LiveViewAnimationListener(LiveViewActivity activity, byte action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		final byte action = this.action;
		final LiveViewActivity activity = this.activity;
		boolean selected;
		switch (action) {
			case 0:
				// The full-screen setting is read when the animation ends, not when the listener
				// is created, so a change made during the animation is honoured.
				if (AppSettings.getInstance(activity).fullScreen) {
					selected = activity.selectNextCamera();
				} else {
					selected = activity.selectNextPage(false);
				}
				// A false result from the select call leads to the vertical shake instead of the
				// slide, matching the up and down direction of this action.
				if (selected)
					activity.startSlideAnimation(R.anim.slide_down_cam);
				else
					activity.startSlideAnimation(R.anim.shake_ver);
				break;

			case 1:
				if (AppSettings.getInstance(activity).fullScreen) {
					selected = activity.selectPreviousCamera();
				} else {
					selected = activity.selectPreviousPage();
				}
				if (selected)
					activity.slideLeft();
				else
					activity.startSlideAnimation(R.anim.shake_hor);
				break;

			case 2:
				if (AppSettings.getInstance(activity).fullScreen) {
					selected = activity.selectNextCamera();
				} else {
					selected = activity.selectNextPage(false);
				}
				if (selected)
					activity.slideRight();
				else
					activity.startSlideAnimation(R.anim.shake_hor);
				break;

			// Covers action 3 and every other value not matched above.
			default:
				if (AppSettings.getInstance(activity).fullScreen) {
					selected = activity.selectPreviousCamera();
				} else {
					selected = activity.selectPreviousPage();
				}
				if (selected)
					activity.startSlideAnimation(R.anim.slide_up_cam);
				else
					activity.startSlideAnimation(R.anim.shake_ver);
				break;
		}
	}
}
