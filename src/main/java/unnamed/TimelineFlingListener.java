/*
 * Turns gestures on a TimelineView into changes of its current position. A scroll shifts the
 * position by the dragged pixels, scaled by visibleRange over the view width. A fling starts a
 * decelerating ValueAnimator that runs from 0 to an offset scaled by velocity, and saves the start
 * position in flingStartPosition. A single tap snaps to the start of a record at or near the
 * tapped time. Scrolls and taps cancel the view's dispatchCurrentRunnable and repost it 500 ms
 * later, while a fling only cancels it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.dalralix.widget.TimelineView;

import java.util.ArrayList;
import java.util.Iterator;

public final class TimelineFlingListener extends GestureDetector.SimpleOnGestureListener {
    public final TimelineView timelineView;
    /**
     * While true, onScroll leaves the position alone and returns false; every onDown clears it.
     */
    public boolean scrollLocked = false;
    public final DecelerateInterpolator interpolator = new DecelerateInterpolator(1.4f);
    /**
     * Both listeners are created once and attached to every new fling animator.
     */
    public final TypedUpdateListener updateListener = new TypedUpdateListener(this, (byte) 11);
    public final TypedAnimatorListener animatorListener = new TypedAnimatorListener(this, (byte) 12);
    public ValueAnimator flingAnimator;
    /**
     * Position read when the latest fling started; the animated values are offsets from this base,
     * not absolute positions.
     */
    public long flingStartPosition;

    public TimelineFlingListener(TimelineView timelineView) {
        super();
        this.timelineView = timelineView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        scrollLocked = false;
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Duration in ms grows with fling speed; for example, velocityX -2000 px/s gives 300 ms.
        int duration = (int) Math.abs(velocityX * 0.15f);
        TimelineView timelineView = this.timelineView;
        this.flingStartPosition = timelineView.getCurrent();
        // The offset is negated, so a leftward fling (negative velocityX) moves the position
        // forward; velocityX -2000 with visibleRange 100000 gives 0.00018 * -2000 * 100000 =
        // -36000, so the end value is 36000.
        ValueAnimator animator = ValueAnimator.ofInt(0, -((int) (velocityX * 0.00018f * timelineView.visibleRange)));
        this.flingAnimator = animator;
        animator.setDuration(duration);
        this.flingAnimator.setInterpolator(this.interpolator);
        this.flingAnimator.addUpdateListener(this.updateListener);
        this.flingAnimator.addListener(this.animatorListener);
        this.flingAnimator.start();
        // Drops any pending dispatch so it does not fire during the fling.
        timelineView.removeCallbacks(timelineView.dispatchCurrentRunnable);
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        TimelineView timelineView = this.timelineView;
        Runnable dispatchRunnable = timelineView.dispatchCurrentRunnable;
        if (!this.scrollLocked) {
            // distanceX is the previous x minus the current x, so dragging left advances the
            // position; at visibleRange 60000 over 600 px, each pixel is 100 units, so distanceX
            // 12 adds 1200.
            timelineView.setCurrent(timelineView.getCurrent() + ((long) ((float) timelineView.visibleRange / timelineView.getWidth() * distanceX)));
            timelineView.invalidate();
            // Each scroll event cancels and reposts the dispatch, so it runs only 500 ms after the
            // last scroll; updateRunnable is posted at once.
            timelineView.removeCallbacks(dispatchRunnable);
            timelineView.post(timelineView.updateRunnable);
            timelineView.postDelayed(dispatchRunnable, 500L);
            return true;
        }
        return false;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent e) {
        boolean found;
        float x = e.getX();
        TimelineView timelineView = this.timelineView;
        Runnable dispatchRunnable = timelineView.dispatchCurrentRunnable;
        // Pixel offset of the tap from the view's horizontal centre, truncated; x 450 on a 600 px
        // width gives 150.
        int tapOffset = (int) (x - (timelineView.getWidth() / 2.0f));
        // Converted with the same scale as onScroll: at 100 units per pixel, 150 px becomes 15000.
        long offset = (long) ((float) timelineView.visibleRange / timelineView.getWidth() * tapOffset);
        long target = timelineView.currentPosition + offset;
        // The first primary record whose closed span [time, time + length] holds the target wins,
        // and the target snaps to its start.
        Iterator<TimelineRecord> it = timelineView.primaryRecords.iterator();
        while (true) {
            // Reset at the top of each pass, so it is true only when the loop breaks on a hit.
            found = false;
            if (!it.hasNext()) {
                break;
            }
            TimelineRecord next = it.next();
            long start = next.time;
            if (target >= start) {
                if (target <= next.length + start) {
                    found = true;
                    target = start;
                    break;
                }
            }
        }
        // Runs only when no primary record matched; if nothing matches here either, the target
        // stays unchanged.
        if (!found) {
            TimelineRecord previous = null;
            for (TimelineRecord record : (ArrayList<TimelineRecord>) timelineView.secondaryRecords) {
                long start = record.time;
                long duration = record.length;
                if (target < start || target > start + duration) {
                    // With no previous record yet, or a target before this record's start, this
                    // record becomes the previous one and the scan moves on.
                    if (previous == null || target <= start + duration) {
                        previous = record;
                        continue;
                    }
                    // The target lies past this record's end: it snaps to the previous record's
                    // start if it is before that start, otherwise the scan moves on.
                    start = previous.time;
                    if (target >= start) {
                        previous = record;
                        continue;
                    }
                }
                target = start;
                break;
            }
        }
        timelineView.setCurrentWithAnimation(target);
        timelineView.removeCallbacks(dispatchRunnable);
        timelineView.postDelayed(dispatchRunnable, 500L);
        // Sound effect constant 0 is SoundEffectConstants.CLICK.
        timelineView.playSoundEffect(0);
        return true;
    }
}
