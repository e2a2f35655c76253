/*
 * Delays the base class's c and j until an animation loaded from resources has finished. c acts
 * only while the view is VISIBLE, and j acts only while it is GONE. The constructor passes 0 to
 * setShowTimeoutMs.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AdvancedPlaybackControlView extends m_2 {
    public AdvancedPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setShowTimeoutMs(0);
    }

    @Override
    public final void c() {
        // The view stays VISIBLE while the animation runs, so a repeat call restarts it, and
        // super.c runs only from onAnimationEnd.
        if (getVisibility() == VISIBLE) {
            Animation outAnimation = AnimationUtils.loadAnimation(getContext(), 2130771982);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    AdvancedPlaybackControlView.super.c();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationStart(Animation animation) {}
            });
            // Drops any animation still attached before the new one starts.
            clearAnimation();
            startAnimation(outAnimation);
        }
    }

    @Override
    public final void j() {
        // Only GONE is checked, so an INVISIBLE view is left as it is; super.j runs from
        // onAnimationEnd.
        if (getVisibility() == GONE) {
            Animation inAnimation = AnimationUtils.loadAnimation(getContext(), 2130771983);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    AdvancedPlaybackControlView.super.j();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationStart(Animation animation) {}
            });
            clearAnimation();
            startAnimation(inAnimation);
        }
    }

}
