/*
 * Holds the animation state of one bitmap drawable: where it should end up, a separate copy of
 * that rectangle for the bounds it is drawn with, scale and alpha, timing, interpolator, listener,
 * progress flags and a frame index.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Interpolator;

public final class AnimatedDrawableState {

	public final BitmapDrawable drawable;

	public final Rect targetBounds;

	public final Rect drawableBounds;

	public float scale = 1f;
	public float alpha = 1f;

	public long startTime;
	public long duration;
	public Interpolator interpolator;
	public TaggedWrapper listener;

	public boolean started;
	public boolean finished;

	public int frameIndex;

	public AnimatedDrawableState(BitmapDrawable drawable, Rect targetBounds) {
		this.drawable = drawable;
		this.targetBounds = targetBounds;

		// The bounds start as a copy of the target, so later changes to drawableBounds leave
		// targetBounds untouched.
		this.drawableBounds = new Rect(targetBounds);
		if (drawable != null) {
			drawable.setAlpha((int) (scale * 255f));
			drawable.setBounds(drawableBounds);
		}
	}
}
