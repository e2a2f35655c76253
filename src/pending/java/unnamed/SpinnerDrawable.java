/*
 * Drawable for a morphing loading indicator: a rounded container with a filled shape over it. The
 * shape is blended between curve pairs and rotated, using state kept in an
 * IndicatorAnimatorHolder. Showing it with animation cancels running animations, then starts a
 * repeating 650 ms fraction animator and a spring toward 1. The holder keeps a reference back to
 * this drawable, which passes invalidate and schedule requests on to its own callback. When the
 * system animator duration scale is 0, no animation starts and draw uses the fallback drawable if
 * one is set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class SpinnerDrawable extends Drawable implements Drawable.Callback {

   /**
    * Alpha 0..255 applied to both the container colour and the indicator colour when drawing.
    */
   public int alpha;
   /**
    * Drawn in place of the shape when animations are off system-wide; if null, the normal shape is
    * drawn even then.
    */
   public FallbackDrawable fallbackDrawable;
   public final Context context;
   public final IndicatorSpec spec;
   public final IndicatorDrawingDelegate state;
   public final IndicatorAnimatorHolder animatorHolder;
   public DurationScaleProvider durationScale;
   public final Paint paint;

   public SpinnerDrawable(Context context, IndicatorSpec layoutSpec, IndicatorDrawingDelegate drawingDelegate, IndicatorAnimatorHolder rotationAnimatorHolder) {
      this.context = context;
      this.spec = layoutSpec;
      this.state = drawingDelegate;
      this.animatorHolder = rotationAnimatorHolder;
      this.durationScale = new DurationScaleProvider();
      this.paint = new Paint();
      rotationAnimatorHolder.callback = this;
      // The field starts at 0, so this call always counts as a change: it stores 255 and
      // invalidates.
      this.setAlpha(255);
   }

   /**
    * Returns the changed flag from Drawable.setVisible on every path. Any running animator and
    * spring are cancelled first, so hiding stops the animation. Only visible together with animate
    * starts it again.
    */
   public final boolean updateVisibility(boolean visible, boolean restart, boolean animate) {
      boolean changed = super.setVisible(visible, restart);
      IndicatorAnimatorHolder animatorHolder = this.animatorHolder;
      Animator anim = animatorHolder.animator;
      if (anim != null) {
         anim.cancel();
      }

      SpringValuesHolder springs = animatorHolder.springAnimation;
      if (springs != null) {
         springs.cancel();
      }

      if (visible && animate) {
         // Animations are disabled system-wide
         if (this.durationScale != null && DurationScaleProvider.getSystemScale(this.context.getContentResolver()) == 0.0F) {
            return changed;
         }

         // The spring and the animator are built once, on the first animated show, and reused
         // after that.
         if (animatorHolder.springAnimation == null) {
            SpringValuesHolder springAnimation = new SpringValuesHolder(animatorHolder, IndicatorAnimatorHolder.SPRING_VALUE);
            SpringConfig force = new SpringConfig();
            // Stiffness 200 with damping ratio 0.6 is underdamped, so the spring overshoots before
            // settling; it stops once changes fall below 0.01.
            force.setStiffness(200.0F);
            force.setDampingRatio(0.6F);
            springAnimation.force = force;
            springAnimation.setMinimumChange(0.01F);
            animatorHolder.springAnimation = springAnimation;
         }

         // Runs FRACTION from 0 to 1 over 650 ms and repeats without end (-1 is
         // ValueAnimator.INFINITE). A null interpolator makes ValueAnimator run linearly.
         if (animatorHolder.animator == null) {
            (animatorHolder.animator = ObjectAnimator.ofFloat(animatorHolder, IndicatorAnimatorHolder.FRACTION, new float[]{0.0F, 1.0F})).setDuration(650L);
            animatorHolder.animator.setInterpolator(null);
            animatorHolder.animator.setRepeatCount(-1);
            animatorHolder.animator.addListener(new TypedAnimatorListener(animatorHolder, (byte)8));
         }

         // Each show resets the fraction to 0 and the colour to the first indicator colour before
         // starting, so a reshow begins from the start, not from where it stopped.
         animatorHolder.targetValue = 1;
         animatorHolder.setAnimationFraction(0.0F);
         // indicatorColors must be an int array with at least one entry; the same first colour
         // tints the fallback in draw.
         animatorHolder.indicator.color = ((int[])animatorHolder.spec.indicatorColors)[0];
         animatorHolder.springAnimation.animateTo(animatorHolder.targetValue);
         animatorHolder.animator.start();
      }

      return changed;
   }

   @Override
   public void draw(Canvas canvas) {
      Rect scissor = new Rect();
      Rect bounds = this.getBounds();
      // Nothing is drawn if the bounds are empty, the drawable is hidden, or the canvas clip is
      // empty (getClipBounds then returns false).
      if (!bounds.isEmpty() && this.isVisible() && canvas.getClipBounds(scissor)) {
         IndicatorSpec spec = this.spec;
         // With the scale at 0 and a fallback set, draws the fallback filling the bounds, tinted
         // with the first indicator colour, and returns. Without a fallback, the full shape is
         // drawn.
         if (this.durationScale != null && DurationScaleProvider.getSystemScale(this.context.getContentResolver()) == 0.0F) {
            Drawable fallback = this.fallbackDrawable;
            if (fallback != null) {
               fallback.setBounds(bounds);
               this.fallbackDrawable.setTint(((int[])spec.indicatorColors)[0]);
               this.fallbackDrawable.draw(canvas);
               return;
            }
         }

         // Two nested saves: the outer one holds the translate, clip and -90° rotation; the inner
         // one holds the indicator rotation. Both are restored at the end.
         canvas.save();
         IndicatorDrawingDelegate delegate = this.state;
         IndicatorSpec delegateSpec = delegate.spec;
         canvas.translate(bounds.centerX(), bounds.centerY());
         // Clips to a box centred in the bounds, each side the larger of the container size and
         // indicator size; for example, width 48 with indicator 40 clips x from -24 to 24.
         canvas.clipRect(-Math.max(delegateSpec.containerWidth, delegateSpec.indicatorSize) / 2.0F, -Math.max(delegateSpec.containerHeight, delegateSpec.indicatorSize) / 2.0F, Math.max(delegateSpec.containerWidth, delegateSpec.indicatorSize) / 2.0F, Math.max(delegateSpec.containerHeight, delegateSpec.indicatorSize) / 2.0F);
         canvas.rotate(-90.0F);
         int color = spec.containerColor;
         int alpha = this.alpha;
         // Half the smaller container side, so the container draws as a pill or circle.
         float cornerRadius = Math.min(delegateSpec.containerHeight, delegateSpec.containerWidth) / 2.0F;
         color = CameraUtils3.withAlpha(color, alpha);
         Paint paint = this.paint;
         paint.setColor(color);
         Paint.Style style = Paint.Style.FILL;
         paint.setStyle(style);
         int containerHeight = delegateSpec.containerHeight;
         int containerWidth = delegateSpec.containerWidth;
         // Height goes on x and width on y because the canvas is rotated -90°, which swaps them
         // back on screen.
         RectF rect = new RectF(-containerHeight / 2.0F, -containerWidth / 2.0F, containerHeight / 2.0F, containerWidth / 2.0F);
         canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
         ActiveIndicator indicator = this.animatorHolder.indicator;
         Matrix matrix = delegate.transform;
         paint.setColor(CameraUtils3.withAlpha(indicator.color, this.alpha));
         paint.setStyle(style);
         canvas.save();
         canvas.rotate(indicator.rotation);
         Path path = delegate.path;
         path.rewind();
         // The integer part of morphFraction picks the shape, and the fractional part blends
         // within it. For example, 5.25 with 4 shapes gives start 5, shape 1 and fraction 0.25.
         int start = (int)Math.floor(indicator.morphFraction);
         CurveMatcher[] shapeIndexStack = IndicatorDrawingDelegate.SHAPES;
         int shapeCount = shapeIndexStack.length;
         // Floor modulo of the start index over the number of shapes
         int quotient = start / shapeCount;
         // Negative starts wrap upward; for example, start -1 with 4 shapes gives quotient 0,
         // corrected to -1, so the index is -1 + 4 = 3.
         int shapeIndex = start - ((start ^ shapeCount) < 0 && quotient * shapeCount != start ? quotient - 1 : quotient) * shapeCount;
         // Always in [0, 1), because start is the floor.
         float fraction = indicator.morphFraction - start;
         CurveMatcher shapeMatcher = shapeIndexStack[shapeIndex];
         Builder vertexBuffer = ProtocolHelpers.newBuilder();
         ArrayList tuples = shapeMatcher.pairs;
         int tupleCount = tuples.size();
         Point2 lastVertex = null;
         Point2 firstVertex = null;

         // Each pair yields eight floats (start point, two control points, end point) blended by
         // fraction. A vertex is added only when the next one arrives, so the last is held back
         // for the closing step.
         for (int tupleIndex = 0; tupleIndex < tupleCount; ++tupleIndex) {
            float[] points = new float[8];

            for (int i = 0; i < 8; ++i) {
               points[i] = FloatUtils.lerp(((Point2)((ObjectPair)tuples.get(tupleIndex)).first).points[i], ((Point2)((ObjectPair)tuples.get(tupleIndex)).second).points[i], fraction);
            }

            Point2 newVertex = new Point2(points);
            if (firstVertex == null) {
               firstVertex = newVertex;
            }

            if (lastVertex != null) {
               vertexBuffer.add(lastVertex);
            }

            lastVertex = newVertex;
         }

         // The held-back last cubic is re-added with its end moved to the first cubic's start, so
         // the outline closes exactly. With no pairs, nothing is added.
         if (lastVertex != null && firstVertex != null) {
            float[] last = lastVertex.points;
            float[] first = firstVertex.points;
            vertexBuffer.add(ArgChecks2.cubic(last[0], last[1], last[2], last[3], last[4], last[5], first[0], first[1]));
         }

         Builder cubics = ProtocolHelpers.finalizeOrEmpty(vertexBuffer);
         path.rewind();
         int cubicCount = cubics.getSize();
         boolean firstCubic = true;

         for (int i = 0; i < cubicCount; ++i) {
            Point2 point = (Point2)cubics.get(i);
            // Only the first cubic moves the pen; each later cubicTo continues from the previous
            // end point.
            if (firstCubic) {
               path.moveTo(point.points[0], point.points[1]);
               firstCubic = false;
            }

            float[] points = point.points;
            path.cubicTo(points[2], points[3], points[4], points[5], point.getEndX(), point.getEndY());
         }

         path.close();
         // Scales shape coordinates by half the indicator size; for example, a size of 40 gives
         // 20, so a coordinate of 1 lands 20 px from the centre.
         float scale = delegateSpec.indicatorSize / 2.0F;
         matrix.setScale(scale, scale);
         path.transform(matrix);
         canvas.drawPath(path, paint);
         canvas.restore();
         canvas.restore();
      }
   }

   @Override
   public final int getAlpha() {
      return this.alpha;
   }

   @Override
   public int getIntrinsicHeight() {
      // Intrinsic size is the larger of container and indicator, matching the clip box used in
      // draw.
      IndicatorSpec spec = this.state.spec;
      return Math.max(spec.containerHeight, spec.indicatorSize);
   }

   @Override
   public int getIntrinsicWidth() {
      IndicatorSpec spec = this.state.spec;
      return Math.max(spec.containerWidth, spec.indicatorSize);
   }

   @Override
   public int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT, since the shapes leave uncovered, transparent areas.
      return -3;
   }

   @Override
   public final void invalidateDrawable(Drawable drawable) {
      // Reports the invalidation as coming from this drawable, not from the child passed in, so
      // the host redraws this one.
      Drawable.Callback callback = this.getCallback();
      if (callback != null) {
         callback.invalidateDrawable(this);
      }
   }

   @Override
   public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {

      Drawable.Callback callback = this.getCallback();
      if (callback != null) {
         callback.scheduleDrawable(this, runnable, when);
      }
   }

   @Override
   public void setAlpha(int alpha) {
      if (this.alpha != alpha) {
         this.alpha = alpha;
         this.invalidateSelf();
      }
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
      // The filter goes on the shared paint, so it affects the container and indicator but not the
      // fallback drawable.
      this.paint.setColorFilter(colorFilter);
      this.invalidateSelf();
   }

   @Override
   public boolean setVisible(boolean visible, boolean restart) {
      // Animation is requested exactly when becoming visible; hiding passes false, which only
      // cancels.
      return this.updateVisibility(visible, restart, visible);
   }

   @Override
   public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
      Drawable.Callback callback = this.getCallback();
      if (callback != null) {
         callback.unscheduleDrawable(this, runnable);
      }
   }
}
