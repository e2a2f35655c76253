/*
 * An android.util.Property whose getter and setter are chosen by the kind byte, so one class
 * serves as the animatable property for many targets: view bounds and corners, progress and
 * indicator animators, a play/pause color, a switch thumb, view alpha and clip bounds. Kinds 0 to
 * 4 read back null from get, so they only work as write targets. Several setters recompute derived
 * state (segment fractions, rotation, colors) and then invalidate the drawable so it redraws.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.SwitchCompat;

import com.ohoussein.playpause.PlayPauseView;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public final class AnimationProperty extends Property
{
    /**
     * Selects the target type and behaviour in both get and set; any value above 12 falls to the
     * clip-bounds default.
     */
    public final byte kind;
    
    public AnimationProperty(Class clazz, String name, byte kind)
    {
        super(clazz, name);
        this.kind = kind;
    }
    
    @Override
    public final Object get(Object v)
    {
        switch (kind)
        {
            case 0 :
                ViewBounds d = (ViewBounds) v;
                return null;

            case 1 :
                d = (ViewBounds) v;
                return null;

            case 2 :
                View target = (View) v;
                return null;

            case 3 :
                target = (View) v;
                return null;

            case 4 :
                target = (View) v;
                return null;

            case 5 :
                return ((ProgressDrawable) v).getProgress();

            case 6 :
                LinearIndicatorAnimator linear = (LinearIndicatorAnimator) v;
                return linear.animationFraction;

            case 7 :
                DisjointIndicatorAnimator disjoint = (DisjointIndicatorAnimator) v;
                return disjoint.animationFraction;

            case 8 :
                SpinnerAnimator spinner = (SpinnerAnimator) v;
                return spinner.fraction;

            case 9 :
                AnimatedDrawable animated = (AnimatedDrawable) v;
                return animated.fraction;

            case 10 :
                PlayPauseView ppv = (PlayPauseView) v;
                return ppv.getColor();

            case 11 :
                return ((SwitchCompat) v).e1;

            case 12 :
                return ViewUtils.IMPL.getAlpha((View) v);

            default :
                View view = (View) v;
                return view.getClipBounds();
        }
    }

    @Override
    public final void set(Object v, Object value)
    {
        switch (kind)
        {
            case 0 :
                ViewBounds d = (ViewBounds) v;
                PointF p = (PointF) value;
                // getClass() on d throws NullPointerException for a null target before any field
                // is touched.
                d.getClass();
                d.left = Math.round(p.x);
                d.top = Math.round(p.y);
                d.topLeftCalls++;
                // Bounds apply only once both corners have been written equally often: setting
                // top-left makes the counts 1 and 0, so nothing happens until bottom-right makes
                // them 1 and 1, then both reset to 0.
                if (d.topLeftCalls == d.bottomRightCalls)
                {
                    ViewUtils.setLeftTopRightBottom(d.view, d.left, d.top, d.right, d.bottom);
                    d.topLeftCalls = 0;
                    d.bottomRightCalls = 0;
                }
                return;

            case 1 :
                ViewBounds d1 = (ViewBounds) v;
                p = (PointF) value;
                d1.getClass();
                d1.right = Math.round(p.x);
                d1.bottom = Math.round(p.y);
                d1.bottomRightCalls++;
                if (d1.topLeftCalls == d1.bottomRightCalls)
                {
                    ViewUtils.setLeftTopRightBottom(d1.view, d1.left, d1.top, d1.right, d1.bottom);
                    d1.topLeftCalls = 0;
                    d1.bottomRightCalls = 0;
                }
                return;

            case 2 :
                View v2 = (View) v;
                p = (PointF) value;
                // Moves only the bottom-right corner; left and top stay, so the view resizes.
                ViewUtils.setLeftTopRightBottom(v2, v2.getLeft(), v2.getTop(), Math.round(p.x), Math.round(p.y));
                return;

            case 3 :
                v2 = (View) v;
                p = (PointF) value;
                // Moves only the top-left corner, keeping right and bottom, which also resizes the
                // view.
                ViewUtils.setLeftTopRightBottom(v2, Math.round(p.x), Math.round(p.y), v2.getRight(), v2.getBottom());
                return;

            case 4 :
                v2 = (View) v;
                p = (PointF) value;
                int left = Math.round(p.x);
                int top = Math.round(p.y);
                // Translates without resizing: with width 100, height 50 and p = (10.4, 20.6), the
                // bounds become 10, 21, 110, 71.
                ViewUtils.setLeftTopRightBottom(v2, left, top, v2.getWidth() + left, v2.getHeight() + top);
                return;

            case 5 :
                ProgressDrawable u = (ProgressDrawable) v;
                float alpha = ((Float) value).floatValue();
                // Invalidates only on a real change, so repeated equal values cause no redraw.
                if (u.progress != alpha)
                {
                    u.progress = alpha;
                    u.invalidateSelf();
                }
                return;

            case 6 :
                LinearIndicatorAnimator linear = (LinearIndicatorAnimator) v;
                float number = (float) value;
                linear.animationFraction = number;
                // The fraction is scaled to a whole number over 333 units; the segment list must
                // hold at least three entries.
                int i = (int) (linear.animationFraction * 333.0F);
                ArrayList array = (ArrayList) linear.segments;

                ((Segment) array.get(0)).startFraction = 0.0f;

                // The three segments tile 0 to 1: segment 0 ends and segment 1 starts at
                // interp(f2), and segment 1 ends and 2 starts at interp(f2 + 333/667). E.g.
                // fraction 0.5 gives i = 166 and f2 ≈ 0.249, so the interpolator inputs are 0.249
                // and 0.748.
                float f2 = AudioCodecFactory.clamp(i / 667.0f, 0.0f, 1.0f);

                ((Segment) array.get(0)).endFraction = ((Segment) array.get(1)).startFraction = linear.interpolator.getInterpolation(f2);

                ((Segment) array.get(1)).endFraction = ((Segment) array.get(2)).startFraction = linear.interpolator.getInterpolation(f2 + 0.49925038f);

                ((Segment) array.get(2)).endFraction = 1.0f;

                // While segment 1 has not reached the end, a pending color change shifts colors
                // one segment along and gives segment 0 the current spec color; clearing
                // colorDirty makes the shift happen once per change.
                if (linear.colorDirty && (((Segment) array.get(1)).endFraction < 1.0f))
                {
                    ((Segment) array.get(2)).color = ((Segment) array.get(1)).color;
                    ((Segment) array.get(1)).color = ((Segment) array.get(0)).color;
                    ((Segment) array.get(0)).color = linear.indicatorSpec.colors[linear.colorIndex];
                    linear.colorDirty = false;
                }
                ((IndicatorDrawable) linear.drawable).invalidateSelf();
                return;

            case 7 :
                DisjointIndicatorAnimator disjoint = (DisjointIndicatorAnimator) v;
                number = (float) value;
                disjoint.animationFraction = number;
                // Timeline of 1800 units; for segment j, the start uses delays, durations and
                // interpolators at index 2j and the end uses index 2j+1, so each array needs twice
                // as many entries as there are segments.
                i = (int) (disjoint.animationFraction * 1800.0f);

                Interpolator[] interps = disjoint.interpolators;

                ArrayList array2 = (ArrayList) disjoint.segments;
                for (int j = 0; j < array2.size(); j++)
                {
                    Segment segment = (Segment) array2.get(j);
                    // Before its delay a segment edge clamps to 0, and after delay plus duration
                    // it clamps to 1.
                    f2 = AudioCodecFactory.clamp((float) (i - DisjointIndicatorAnimator.delays[(j * 2)]) / DisjointIndicatorAnimator.durations[(j * 2)], 0.0f, 1.0f);
                    segment.startFraction = AudioCodecFactory.clamp(interps[(j * 2)].getInterpolation(f2), 0.0f, 1.0f);
                    f2 = AudioCodecFactory.clamp((float) (i - DisjointIndicatorAnimator.delays[((j * 2) + 1)]) / DisjointIndicatorAnimator.durations[((j * 2) + 1)], 0.0f, 1.0f);
                    segment.endFraction = AudioCodecFactory.clamp(interps[((j * 2) + 1)].getInterpolation(f2), 0.0f, 1.0f);
                }
                // A pending color change gives every segment the same spec color at once.
                if (disjoint.colorDirty)
                {
                    Iterator it = array2.iterator();
                    while (it.hasNext())
                    {
                        ((Segment) it.next()).color = disjoint.indicatorSpec.colors[disjoint.colorIndex];
                    }
                    disjoint.colorDirty = false;
                }
                ((IndicatorDrawable) disjoint.drawable).invalidateSelf();
                return;

            case 8 :
                SpinnerAnimator spinner = (SpinnerAnimator) v;
                number = (float) value;
                spinner.fraction = number;
                i = (int) (spinner.fraction * 650.0f);
                float f3 = ((float) (spinner.step - 1));
                f2 = ((float) spinner.total) - f3;

                float f4 = i / 650.0f;
                // f4 reaches 1 only when the fraction is 1 or more, and is then treated as 0.
                if (f4 == 1.0f) f4 = 0.0f;
                // E.g. step 2, total 3, fraction 0.5: f3 = 1, f2 = 2, f4 = 0.5, so rotation = (140
                // + 25 + 180) % 360 = 345.
                spinner.state.rotation = (f3 * 140.0f + f4 * 50.0f + f2 * 90.0f) % 360.0f;
                Drawable drawable = spinner.drawable;
                // The drawable may be null, in which case invalidation is skipped.
                if (drawable != null)
                {
                    drawable.invalidateSelf();
                    return;
                }
                return;

            case 9 :
                AnimatedDrawable animated = (AnimatedDrawable) v;
                animated.fraction = (Float) value;
                animated.invalidateSelf();
                return;

            case 10 :
                PlayPauseView ppv = (PlayPauseView) v;
                ppv.setColor((Integer) value);
                return;

            case 11 :
                ((SwitchCompat) v).setThumbPosition((Float) value);
                return;

            case 12 :
                ViewUtils.IMPL.setAlpha((View) v, (Float) value);
                return;

            default :
                ((View) v).setClipBounds((Rect) value);
        }
    }
}
