/*
 * Customises the base playback control bar so it is shown and hidden by sliding animations.
 * refreshState starts the show animation only when the bar is GONE, and updateLayout starts the
 * hide animation only when it is VISIBLE. Each first clears any running animation, so a show and a
 * hide never run together. Listeners receive 1 for show and 0 for hide.
 */
package com.dalralix.dvr.exoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.dalralix.dvr.R
import unnamed.BottomBarAnimationListener
import unnamed.ExoPlaybackControlView

class AdvancedPlaybackControlView(context: Context, attributeSet: AttributeSet?) : ExoPlaybackControlView(context, attributeSet) {

    companion object {
        const val SHOW_TIMEOUT_DISABLED = 0
    }

    init {
        // Sets the base class's showTimeoutMs to 0 when the view is built.
        showTimeoutMs = SHOW_TIMEOUT_DISABLED
    }

    override fun refreshState() {
        if (visibility == View.GONE) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.bottombar_show).apply {
                setAnimationListener(BottomBarAnimationListener(this@AdvancedPlaybackControlView, 1))
            }
            clearAnimation()
            startAnimation(animation)
        }
    }

    override fun updateLayout() {
        if (visibility == View.VISIBLE) {
            val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.bottombar_hide).apply {
                setAnimationListener(BottomBarAnimationListener(this@AdvancedPlaybackControlView, 0))
            }
            clearAnimation()
            startAnimation(animation)
        }
    }
}
