package unnamed;

import android.view.animation.Animation;

import com.dalralix.dvr.R;

/**
 * Acts when an animation ends. Kind 3: the PTZ panel's show animation has ended, so the next
 * layout change of the bottom bar is animated again, as after the hide animation.
 */
public final class AnimationEndListener extends SimpleAnimationListener {
    public final Object owner;
    public final byte kind;

    public AnimationEndListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.kind == 3) {
            ActivityHelper.scheduleAnimation(300L, R.id.bottomLayout, ((PtzPanel) this.owner).rootView);
        }
    }
}
