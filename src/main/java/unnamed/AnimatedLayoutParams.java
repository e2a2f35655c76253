/*
 * LinearLayout layout parameters that also carry an int, a ValueAnimator2 and an Interpolator per
 * child. Every constructor only forwards to the matching LinearLayout.LayoutParams constructor, so
 * the three extra fields start as 0 and null.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public final class AnimatedLayoutParams extends LinearLayout.LayoutParams {
   public int weightIndex;
   public ValueAnimator2 animator;
   public Interpolator interpolator;

   public AnimatedLayoutParams(int width, int height) {
      super(width, height);
   }

   public AnimatedLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public AnimatedLayoutParams(android.view.ViewGroup.LayoutParams lp) {
      super(lp);
   }

   public AnimatedLayoutParams(android.view.ViewGroup.MarginLayoutParams source) {
      super(source);
   }

   public AnimatedLayoutParams(LinearLayout.LayoutParams source) {
      super(source);
   }
}
