package unnamed;

import android.animation.ValueAnimator;

import com.dalralix.widget.TimelineView;

/**
 * An animator update listener; kind selects the owner's type and the action. Kind 11: a timeline
 * fling (TimelineFlingListener) moves the cursor to its start position plus the animated offset,
 * and the time tooltip is shown as during a scroll.
 */
public final class TypedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object owner;
    public final byte kind;

    public TypedUpdateListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (this.kind == 11) {
            TimelineFlingListener fling = (TimelineFlingListener) this.owner;
            TimelineView timelineView = fling.timelineView;
            timelineView.setCurrent(fling.flingStartPosition + ((Integer) animation.getAnimatedValue()).intValue());
            timelineView.invalidate();
            timelineView.post(timelineView.updateRunnable);
        }
    }
}
