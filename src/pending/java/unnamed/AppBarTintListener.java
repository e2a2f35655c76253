/*
 * Drives a tint animation for an AppBarLayout. On each frame it combines the layout's a1, the
 * animated fraction and the default color of tintColors through CameraUtils3.blendColor. It sets
 * the result on tintTarget as a single-color state list and applies it to b1 when c1 equals
 * colorKey. It then checks the layout's V0 and W0 collections.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

public final class AppBarTintListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final ColorStateList tintColors;
    public final ColorTarget tintTarget;
    public final Integer colorKey;

    public AppBarTintListener(AppBarLayout appBarLayout, ColorStateList colorStateList, ColorTarget colorTarget, Integer num) {
        this.appBarLayout = appBarLayout;
        this.tintColors = colorStateList;
        this.tintTarget = colorTarget;
        this.colorKey = num;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be a Float, as from ValueAnimator.ofFloat; any other type throws
        // ClassCastException.
        int blendColor = CameraUtils3.blendColor(this.appBarLayout.a1, ((Float) valueAnimator.getAnimatedValue()).floatValue(), this.tintColors.getDefaultColor());
        this.tintTarget.setColorStateList(ColorStateList.valueOf(blendColor));
        if (this.appBarLayout.b1 != null) {
            Integer num = this.appBarLayout.c1;
            // A null c1 or a null colorKey never matches, so b1 keeps its tint.
            if (num != null && num.equals(this.colorKey)) {
                this.appBarLayout.b1.setTint(blendColor);
            }
        }
        ArrayList list = this.appBarLayout.V0;
        if (!list.isEmpty()) {
            Iterator listIterator = list.iterator();
            while (listIterator.hasNext()) {
                Object obj = listIterator.next();
                if (obj == null) {
                    if (this.tintTarget.holder.value != null) {
                        throw null;
                    }
                } else {
                    TalkNotifier.throwClassCast();
                    return;
                }
            }
        }
        AbstractCollection collection = this.appBarLayout.W0;
        if (!collection.isEmpty()) {
            Iterator iterator = collection.iterator();
            if (iterator.hasNext()) {
                throw MessageBuilder2.illegalIteratorState(iterator);
            }
        }
    }
}
