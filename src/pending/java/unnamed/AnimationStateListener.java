/*
 * Animator listener that keeps one of three targets in step with an animation, chosen by the byte
 * each constructor sets: 0 a plain View, 1 a ScrollbarDrawer, 2 an AnimationController. The
 * canceled flag is shared between callbacks; for targets 1 and 2 cancel sets it and end reads it
 * to skip the final step. For the View it comes from the constructor and is never changed here:
 * true shows the view at start and keeps it, false hides it at the end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationStateListener extends AnimatorListenerAdapter {
	public final byte switchingField;
	public boolean canceled;
	public final Object target;

	public AnimationStateListener(AnimationController AnimationController) {
		this.switchingField = (byte) 2;
		this.target = AnimationController;
	}

	public AnimationStateListener(View view, boolean z) {
		this.switchingField = (byte) 0;
		this.canceled = z;
		this.target = view;
	}

	public AnimationStateListener(ScrollbarDrawer ScrollbarDrawer) {
		this.switchingField = (byte) 1;
		this.target = ScrollbarDrawer;
		this.canceled = false;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
		switch (this.switchingField) {
			case 1:
				this.canceled = true;
				return;
			case 2:
				this.canceled = true;
				return;
			default:
				super.onAnimationCancel(animator);
				return;
		}
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		byte b = this.switchingField;
		Object obj = this.target;
		switch (b) {
			case 0:
				if (this.canceled) {
					return;
				}
				((View) obj).setVisibility(4);
				return;
			case 1:
				ScrollbarDrawer ScrollbarDrawer = (ScrollbarDrawer) obj;
				// The flag is reset on end because start does nothing for this target, so a later
				// run of the same listener begins uncancelled.
				if (this.canceled) {
					this.canceled = false;
					return;
				}
				// An animated value of exactly 0 means the scrollbar finished hidden, so it
				// returns to state 0; any other value leaves state 2 and redraws the host.
				if (((Float) ScrollbarDrawer.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
					ScrollbarDrawer.animationState = 0;
					ScrollbarDrawer.setState(0);
					return;
				} else {
					ScrollbarDrawer.animationState = 2;
					ScrollbarDrawer.hostView.invalidate();
					return;
				}
			default:
				AnimationController AnimationController = (AnimationController) obj;
				// State and animator reference are cleared even after a cancel; only the hide is
				// skipped.
				AnimationController.animationState = 0;
				AnimationController.currentAnimator = null;
				if (this.canceled) {
					return;
				}
				AnimationController.view.applyVisibility(4, false);
				return;
		}
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		byte b = this.switchingField;
		Object obj = this.target;
		switch (b) {
			case 0:
				if (this.canceled) {
					((View) obj).setVisibility(0);
					return;
				}
				return;
			case 2:
				AnimationController AnimationController = (AnimationController) obj;
				AnimationController.view.applyVisibility(0, false);
				AnimationController.animationState = 1;
				AnimationController.currentAnimator = animator;
				// Clearing the flag at each start lets onAnimationEnd hide the view unless this
				// particular run is cancelled.
				this.canceled = false;
				return;
			default:
				super.onAnimationStart(animator);
				return;
		}
	}
}
