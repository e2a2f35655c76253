/*
 * Draws scrollbars over a RecyclerView and turns thumb drags into scrolling. The constructor
 * attaches it to the view with an xs2 scroll listener; e draws a vertical and a horizontal track
 * and thumb, while a and onTouchEvent handle touches. setState runs a small state machine, 0
 * hidden, 1 shown with hideRunnable posted after a delay, 2 dragging with the thumb pressed, and
 * show fades the bars in through a shared ValueAnimator whose phase lives in animationState.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollbarDrawer extends pg6 implements tg6 {

    public static final int[] STATE_PRESSED_SET = {android.R.attr.state_pressed};
    public static final int[] EMPTY_STATE_SET = {};

    public final StateListDrawable verticalThumb;
    public final Drawable verticalTrack;
    public final StateListDrawable horizontalThumb;
    public final Drawable horizontalTrack;
    public final int verticalDrawableWidth;
    public final int verticalTrackWidth;
    public final int horizontalDrawableHeight;
    public final int horizontalTrackHeight;
    public final int edgeOffset;
    /**
     * Inset at both ends of the drag range: on a 1000-pixel-tall view with a margin of 16, a drag
     * is clamped to 16..984.
     */
    public final int edgeMargin;
    /**
     * Thumb geometry: the vertical thumb is centered at verticalThumbCenter with height
     * horizontalThumbHeight, the horizontal thumb at horizontalThumbCenter with width
     * verticalThumbWidth; e and the hit tests both read these.
     */
    public int verticalThumbCenter;
    /**
     * Last y of a vertical drag, despite the name; each move measures from here and then stores
     * the clamped position.
     */
    public float horizontalDragStart;
    public float horizontalDragPos;
    public int verticalThumbWidth;
    public int horizontalThumbCenter;
    public int horizontalThumbHeight;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public RecyclerView recyclerView;
    public boolean verticalVisible = false;
    public boolean horizontalVisible = false;
    /**
     * 0 hidden, 1 shown, 2 dragging; only setState writes it.
     */
    public byte state = 0;
    /**
     * 0 none, 1 horizontal, 2 vertical.
     */
    public byte dragOrientation = 0;
    public final int[] verticalRange = new int[2];
    public final int[] horizontalRange = new int[2];
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
    /**
     * Fade phase: show starts a fade-in only from 0, or from 3 after cancelling the animator; e
     * draws nothing while it is 0.
     */
    public byte animationState = 0;
    /**
     * Posted with a delay on the RecyclerView by setState; each repost first removes the pending
     * one, so only one is queued.
     */
    public final og hideRunnable = new og(this, (byte) 12);

    /**
     * Measures the drawables and wires the animator listeners, then moves this drawer onto
     * recyclerView: it is detached from any earlier view, including its scroll listener and
     * pending hideRunnable, before i, V0 and j register it with the new one.
     */
    public ScrollbarDrawer(RecyclerView recyclerView, StateListDrawable verticalThumbDrawable,
            Drawable verticalTrackDrawable, StateListDrawable horizontalThumbDrawable,
            Drawable horizontalTrackDrawable, int defaultWidth, int scrollbarMargin,
            int scrollbarPadding) {
        // Listener registered with the RecyclerView below
        final xs2 scrollListener = new xs2(this);

        verticalThumb = verticalThumbDrawable;
        verticalTrack = verticalTrackDrawable;
        horizontalThumb = horizontalThumbDrawable;
        horizontalTrack = horizontalTrackDrawable;
        // Each size is at least defaultWidth, so a drawable with a small or zero intrinsic size
        // still gets a bar wide enough to hit.
        verticalDrawableWidth = Math.max(defaultWidth, verticalThumbDrawable.getIntrinsicWidth());
        verticalTrackWidth = Math.max(defaultWidth, verticalTrackDrawable.getIntrinsicWidth());
        horizontalDrawableHeight = Math.max(defaultWidth,
                horizontalThumbDrawable.getIntrinsicWidth());
        horizontalTrackHeight = Math.max(defaultWidth,
                horizontalTrackDrawable.getIntrinsicWidth());
        edgeOffset = scrollbarMargin;
        edgeMargin = scrollbarPadding;
        verticalThumbDrawable.setAlpha(255);
        verticalTrackDrawable.setAlpha(255);
        animator.addListener(new fs2(this));
        animator.addUpdateListener(new v70(this, (byte) 2));

        if (this.recyclerView == recyclerView) {
            return;
        }

        if (this.recyclerView != null) {
            this.recyclerView.g0(this);
            this.recyclerView.V0.remove(this);
            if (this.recyclerView.W0 == this) {
                this.recyclerView.W0 = null;
            }
            if (this.recyclerView.L1 != null) {
                this.recyclerView.L1.remove(scrollListener);
            }
            this.recyclerView.removeCallbacks(hideRunnable);
        }

        this.recyclerView = recyclerView;
        this.recyclerView.i(this);
        this.recyclerView.V0.add(this);
        this.recyclerView.j(scrollListener);
    }

    /**
     * Maps a thumb move from startPos to endPos into content pixels as the move's share of the
     * track times the scrollable range. With track [16, 984] (968), range 5000 and container 1000
     * (4000), a 121-pixel move gives 121/968*4000 = 500; at offset 3700 the target 4200 passes
     * 4000, so 0 is returned and nothing scrolls instead of clamping.
     */
    public static int computeScrollDelta(float startPos, float endPos, int[] start_end, int viewLength,
            int actualScrollDistance, int containerLength) {
        int scrollableDistance = start_end[1] - start_end[0];
        if (scrollableDistance == 0) {
            return 0;
        }
        int scrollRange = viewLength - containerLength;
        int delta = (int) (((endPos - startPos) / scrollableDistance) * scrollRange);
        int targetPos = actualScrollDistance + delta;
        if (targetPos >= scrollRange || targetPos < 0) {
            return 0;
        }
        return delta;
    }

    @Override
    public final boolean a(MotionEvent event) {
        if (state == 1) {
            boolean verticalTouch = isPointOnVerticalThumb(event.getX(), event.getY());
            boolean horizontalTouch = isPointOnHorizontalThumb(event.getX(), event.getY());
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && (verticalTouch || horizontalTouch)) {
                // When a press hits both thumbs, the horizontal one wins.
                if (horizontalTouch) {
                    dragOrientation = 1;
                    horizontalDragPos = (int) event.getX();
                } else if (verticalTouch) {
                    dragOrientation = 2;
                    horizontalDragStart = (int) event.getY();
                }
                setState(2);
                return true;
            }
        } else if (state == 2) {
            return true;
        }
        return false;
    }

    @Override
    public final void b(boolean locked) {
    }

    @Override
    public final void e(Canvas canvas, RecyclerView recyclerView, ah6 state) {
        if (viewWidth != this.recyclerView.getWidth() || viewHeight != this.recyclerView.getHeight()) {
            // The view size changed: remember it and hide the scrollbar
            viewWidth = this.recyclerView.getWidth();
            viewHeight = this.recyclerView.getHeight();
            setState(0);
        } else if (animationState != 0) {
            if (verticalVisible) {
                // Draw vertical scrollbar
                int viewEnd = viewWidth - verticalDrawableWidth;
                // Thumb top is its center minus half its height, e.g. center 300 and height 80
                // give 260.
                int top = verticalThumbCenter - horizontalThumbHeight / 2;
                verticalThumb.setBounds(0, 0, verticalDrawableWidth, horizontalThumbHeight);
                verticalTrack.setBounds(0, 0, verticalTrackWidth, viewHeight);

                // In RTL the bar sits at the left edge and the thumb is mirrored: translating by
                // the width, then scaling x by -1, draws it back into 0..width; the steps are
                // undone in reverse so the canvas is restored.
                if (this.recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    verticalTrack.draw(canvas);
                    canvas.translate(verticalDrawableWidth, top);
                    canvas.scale(-1F, 1F);
                    verticalThumb.draw(canvas);
                    canvas.scale(-1F, 1F);
                    canvas.translate(-verticalDrawableWidth, -top);
                } else {
                    canvas.translate(viewEnd, 0);
                    verticalTrack.draw(canvas);
                    canvas.translate(0, top);
                    verticalThumb.draw(canvas);
                    canvas.translate(-viewEnd, -top);
                }
            }
            if (horizontalVisible) {
                // Draw horizontal scrollbar
                int left = horizontalThumbCenter - verticalThumbWidth / 2;
                int viewEnd = viewHeight - horizontalDrawableHeight;

                horizontalThumb.setBounds(0, 0, verticalThumbWidth, horizontalDrawableHeight);
                horizontalTrack.setBounds(0, 0, viewWidth, horizontalTrackHeight);
                canvas.translate(0, viewEnd);
                horizontalTrack.draw(canvas);
                canvas.translate(left, 0);
                horizontalThumb.draw(canvas);
                canvas.translate(-left, -viewEnd);
            }
        }
    }

    // Whether the point lies on the horizontal thumb of the scrollbar
    public final boolean isPointOnHorizontalThumb(float x, float y) {
        // Only the bottom band of the view counts; any x within half the thumb width of its center
        // is a hit.
        return y >= viewHeight - horizontalDrawableHeight
                && x >= horizontalThumbCenter - verticalThumbWidth / 2
                && x <= horizontalThumbCenter + verticalThumbWidth / 2;
    }

    // Whether the point lies on the vertical thumb of the scrollbar
    public final boolean isPointOnVerticalThumb(float x, float y) {
        boolean onThumbColumn;
        if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            onThumbColumn = x <= verticalDrawableWidth;
        } else {
            onThumbColumn = x >= viewWidth - verticalDrawableWidth;
        }

        if (onThumbColumn) {
            int top = verticalThumbCenter - horizontalThumbHeight / 2;
            int bottom = verticalThumbCenter + horizontalThumbHeight / 2;
            if (y >= top && y <= bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * The previous state must still be in this.state while the checks run, which is why it is
     * stored last; leaving a drag reposts hideRunnable after 1200 ms, while entering the plain
     * shown state reposts it after 1500 ms.
     */
    public final void setState(int state) {
        View recyclerView = this.recyclerView;
        og task = hideRunnable;
        Drawable verticalThumb = this.verticalThumb;
        if (state == 2 && this.state != 2) {
            verticalThumb.setState(STATE_PRESSED_SET);
            recyclerView.removeCallbacks(task);
        }
        if (state == 0) {
            recyclerView.invalidate();
        } else {
            // Any visible state fades the scrollbar in
            show();
        }
        // From 2 to 1 this branch runs instead of the one below, so hideRunnable runs after 1200
        // ms rather than 1500 ms.
        if (this.state == 2 && state != 2) {
            verticalThumb.setState(EMPTY_STATE_SET);
            recyclerView.removeCallbacks(task);
            recyclerView.postDelayed(task, 1200L);
        } else if (state == 1) {
            recyclerView.removeCallbacks(task);
            recyclerView.postDelayed(task, 1500L);
        }
        this.state = (byte) state;
    }

    /**
     * Starts a 500 ms fade from the animator's current value to 1, so an interrupted fade resumes
     * where it stood instead of jumping; in any phase other than 0 or 3 it does nothing.
     */
    public final void show() {
        byte state = animationState;
        ValueAnimator animator = this.animator;
        if (state != 0) {
            if (state != 3) {
                return;
            }
            animator.cancel();
        }
        animationState = 1;
        animator.setFloatValues((Float) animator.getAnimatedValue(), 1.0F);
        animator.setDuration(500);
        animator.setStartDelay(0);
        animator.start();
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        if (state == 0) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean verticalTouch = isPointOnVerticalThumb(event.getX(), event.getY());
            boolean horizontalTouch = isPointOnHorizontalThumb(event.getX(), event.getY());
            if (verticalTouch || horizontalTouch) {
                if (horizontalTouch) {
                    dragOrientation = 1;
                    horizontalDragPos = (int) event.getX();
                } else if (verticalTouch) {
                    dragOrientation = 2;
                    horizontalDragStart = (int) event.getY();
                }
                setState(2);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && state == 2) {
            horizontalDragStart = 0F;
            horizontalDragPos = 0F;
            setState(1);
            dragOrientation = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && state == 2) {
            show();
            byte localDragOrientation = this.dragOrientation;
            RecyclerView recyclerView = this.recyclerView;
            int contentLength = this.edgeMargin;
            if (localDragOrientation == 1) {
                float newPos = event.getX();
                int[] horizontalRange = this.horizontalRange;
                horizontalRange[0] = contentLength;
                horizontalRange[1] = viewWidth - contentLength;
                float narrowedHorizontalRange = Math.max(contentLength,
                        Math.min(horizontalRange[1], newPos));
                // Moves under 2 pixels from the thumb center are ignored, and the drag origin then
                // stays unchanged.
                if (Math.abs(horizontalThumbCenter - narrowedHorizontalRange) < 2.0f) {
                    // already roughly there at current position thus not scroll
                } else {
                    int scrollTo = computeScrollDelta(horizontalDragPos, narrowedHorizontalRange, horizontalRange,
                            recyclerView.computeHorizontalScrollRange(),
                            recyclerView.computeHorizontalScrollOffset(), viewWidth);
                    if (scrollTo != 0) {
                        this.recyclerView.scrollBy(scrollTo, 0);
                    }
                    // The origin advances even when the scroll was refused, so each move is
                    // measured from the previous one, not from the press.
                    horizontalDragPos = narrowedHorizontalRange;
                }
            }
            if (dragOrientation == 2) {
                float newPos = event.getY();
                int[] range = this.verticalRange;
                range[0] = contentLength;
                range[1] = viewHeight - contentLength;
                float narrowedPos = Math.max(contentLength, Math.min(range[1], newPos));
                if (Math.abs(verticalThumbCenter - narrowedPos) < 2.0f) {
                    // already roughly there, don't scroll
                } else {
                    // Same steps for vertical drags, using horizontalDragStart as the origin and
                    // the vertical scroll range and offset.
                    int scrollTo = computeScrollDelta(horizontalDragStart, narrowedPos, range,
                            recyclerView.computeVerticalScrollRange(),
                            recyclerView.computeVerticalScrollOffset(), viewHeight);
                    if (scrollTo != 0) {
                        this.recyclerView.scrollBy(0, scrollTo);
                    }
                    horizontalDragStart = narrowedPos;
                }
            }
        }
    }
}
