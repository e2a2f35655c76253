package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * One listener class serves many owners. target selects the branch, and owner is cast to the type
 * that branch expects, so a mismatched pair throws ClassCastException on the first callback.
 * The library targets are in TypedAnimatorListener.2.kt.
 */
class TypedAnimatorListener(val owner: Any?, val target: Byte) : AnimatorListenerAdapter() {

    /**
     * For target 12 it also sets scrollLocked.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (target.toInt()) {
            12 -> {
                with(owner as TimelineFlingListener) {
                    scrollLocked = true
                    timelineView.hideTooltipAction.run()
                }
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (target.toInt()) {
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
            else -> super.onAnimationEnd(animation)
        }
    }
}
