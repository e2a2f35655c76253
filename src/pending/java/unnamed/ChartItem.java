/*
 * Holds the mutable text, layout, paint and animation state of one item and turns it into a
 * PromptOverlay. buildAnimator() copies the item's colours, radius and expanded flag into its two
 * shape paint bundles and fills in a default interpolator, so those fields must be set before it
 * is called.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class ChartItem {

    public String title;
    public String subtitle;
    public String label;
    public int position;
    public FrigateConfig style;
    public PorterDuff.Mode tintMode;
    public View targetView;
    public View overlayView;
    public BackgroundShape paintBundle;
    public FocalShape textPaintBundle;
    public ItemBounds bounds;
    public TextAnimatorProxy textAnimator;
    public Interpolator interpolator;
    public boolean enabled;
    public boolean animating;
    public boolean selected;
    public int textAlign;
    public int textColor;
    public Typeface titleTypeface;
    public Typeface subtitleTypeface;
    public int backgroundColor;
    public int height;
    public int width;
    public boolean clipped;
    public float offsetX;
    public float offsetY;
    public float scaleX;
    public float scaleY;
    public float radius;
    public boolean expanded;
    public float alpha;
    public float elevation;
    public boolean visible;
    public int fillColor;
    public int strokeColor;

    /**
     * An explicit label wins. Otherwise the label is built by Util.concat3 from title, ". " and
     * subtitle, and neither is checked for null here.
     */
    public final String getDisplayLabel() {
        return label != null ? label : Util.concat3(title, ". ", subtitle);
    }

    public final PromptOverlay buildAnimator() {
        FocalShape focal = textPaintBundle;
        // Returns null when the item is hidden or has neither a title nor a subtitle; one of the
        // two is enough.
        if (visible && (title != null || subtitle != null)) {
            PromptOverlay prompt = new PromptOverlay(this);
            // The default interpolator is stored on the item, so later calls reuse it.
            if (interpolator == null) {
                interpolator = new AccelerateDecelerateInterpolator();
            }

            BackgroundShape background = paintBundle;
            int i = backgroundColor;
            Paint paint = background.paint;
            paint.setColor(i);
            // The alpha is stored as baseAlpha and reapplied to the paint; for example,
            // backgroundColor 0x80FF0000 gives baseAlpha 128. paintBundle and textPaintBundle must
            // be non-null once this branch is reached.
            background.baseAlpha = Color.alpha(i);
            paint.setAlpha(background.baseAlpha);

            i = textColor;
            paint = focal.paint;
            paint.setColor(i);
            focal.baseAlpha = Color.alpha(i);
            paint.setAlpha(focal.baseAlpha);

            // Ripple alpha is fixed at 150 whatever textColor is, and the ripple is on only while
            // the item is expanded.
            focal.rippleAlpha = 150;
            focal.rippleEnabled = expanded;
            focal.baseRadius = radius;

            return prompt;
        } else {
            return null;
        }
    }

}
