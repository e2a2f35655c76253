// The rest of TypedAnimatorListener: library internals merged into it (appcompat ActionBarOverlayLayout, Material focus ring/slider labels/expandable transformation, animated drawables, AnimatorSet tracker, looping/colour-cycle/repeat animations, pinch state, linked toggles); the app kinds 11 and 12 are built from TypedAnimatorListener.kt; not built.
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.appcompat.widget.ActionBarOverlayLayout

import com.google.android.material.focus.FocusRingDrawable
import com.google.android.material.transformation.ExpandableTransformationBehavior

import java.util.ArrayList

/**
 * One listener class serves many owners. target selects the branch, and owner is cast to the type
 * that branch expects, so a mismatched pair throws ClassCastException on the first callback.
 */
class TypedAnimatorListener(val owner: Any?, val target: Byte) : AnimatorListenerAdapter() {

    /**
     * Detaches itself and drops the animation from the owner's running list. It reports state 0
     * once the last tracked animation is gone.
     */
    fun removeAndCheck(animation: Animator) {
        animation.removeListener(this)
        with(owner as AnimatorSetTracker) {
            val list = runningAnimators
            list.remove(animation)
            if (list.isEmpty()) {
                stateListener.onStateChanged(0)
            }
        }
    }

    /**
     * For targets 0, 9 and 14, cancel is handled the same way as end. For 12 it also sets
     * scrollLocked.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (target.toInt()) {
            0 -> {
                with(owner as ActionBarOverlayLayout) {
                    e1 = null
                    O0 = false
                }
            }
            6 -> {
                super.onAnimationCancel(animation)
                with(owner as FocusRingDrawable) {
                    M0 = 1f
                    invalidateSelf()
                }
            }
            9 -> {
                removeAndCheck(animation)
            }
            12 -> {
                with(owner as TimelineFlingListener) {
                    scrollLocked = true
                    timelineView.hideTooltipAction.run()
                }
            }
            14 -> {
                (owner as LinkedToggleView).apply {
                    isEnabled = true
                    linkedView.isEnabled = true
                }
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (target.toInt()) {
            0 -> {
                with(owner as ActionBarOverlayLayout) {
                    e1 = null
                    O0 = false
                }
            }
            1 -> {
                with(owner as AnimatedDrawable) {
                    // Callbacks are iterated over a copy, so a callback may unregister itself
                    // without breaking the loop.
                    ArrayList(animationCallbacks).forEach { it.onAnimationEnd(this@with) }
                }
            }
            2 -> {
                super.onAnimationEnd(animation)
                val slider = owner as com.google.android.material.slider.b
                val overlay = ViewHelpers.findContentView(slider)?.overlay
                if (overlay != null) {
                    // Label drawables are removed from the overlay of the slider's content view.
                    // Without a content view there is nothing to remove.
                    for (label in slider.Q0 as ArrayList<SliderLabelDrawable>) {
                        overlay.remove(label)
                    }
                }
            }
            3 -> {
                with(owner as LoopingAnimation) {
                    // Restarts after reset, so the animation loops until this listener is removed.
                    reset()
                    animator.start()
                }
            }
            4 -> {
                (owner as ExpandableTransformationBehavior).b = null
            }
            5 -> {
                with(owner as VisibilityAnimationController) {
                    loadMore = 0
                    animator = null
                }
            }
            9 -> {
                removeAndCheck(animation)
            }
            11 -> {
                with(owner as View) {
                    // The fade-out ends hidden, and alpha is restored to 1 so the view is fully
                    // opaque the next time it is shown.
                    visibility = View.GONE
                    alpha = 1f
                }
            }
            12 -> {
                (owner as TimelineFlingListener).timelineView.hideTooltipAction.run()
            }
            13 -> {
                with(owner as AnimationDoneTarget) {
                    done()
                    // The listener detaches after the first completed run.
                    animation.removeListener(this@TypedAnimatorListener)
                }
            }
            14 -> {
                with(owner as LinkedToggleView) {
                    isEnabled = true
                    linkedView.isEnabled = true
                }
            }
            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (target.toInt()) {
            1 -> {
                with(owner as AnimatedDrawable) {
                    ArrayList(animationCallbacks).forEach { it.onAnimationStart(this@with) }
                }
            }
            5 -> {
                with(owner as VisibilityAnimationController) {
                    loading.notifyDatasetChanged(0, false)
                    // loadMore is 2 while the animation runs and 0 after it ends. animator holds
                    // the running animation only in between.
                    loadMore = 2
                    animator = animation
                }
            }
            10 -> {
                with(owner as PinchGestureState) {
                    // Toggles on every start, so the flag flips once per run rather than holding a
                    // fixed state.
                    isPinching = isPinching.not()
                }
            }
            14 -> {
                with(owner as LinkedToggleView) {
                    // Both views stay disabled while the animation runs; end or cancel re-enables
                    // them.
                    isEnabled = false
                    linkedView.isEnabled = false
                }
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (target.toInt()) {
            7 -> {
                super.onAnimationRepeat(animation)
                with(owner as ColorCycleAnimation) {
                    // Cycles through the presets: with 3 presets, rotation goes 0, 1, 2, 0. An
                    // empty presets list throws ArithmeticException.
                    rotation = (rotation + 1) % pendingViewer.presets.size
                    moveNext = true
                }
            }
            8 -> {
                super.onAnimationRepeat(animation)
                with(owner as RepeatTracker) {
                    // The counter is incremented before it is passed on, so the first repeat
                    // reports 1.
                    emitter.onRepeat(++counter)
                }
            }
            else -> super.onAnimationRepeat(animation)
        }
    }
}
