/*
 * Mutable holder of animation flags, progress, a listener, an interpolator and nullable start and
 * end values; it has no behavior of its own.
 */
package unnamed;

public final class AnimationState {
   public boolean animating;
   public boolean reversed;
   public boolean enabled;
   public boolean visible;
   public StateListener listener;
   public float progress;
   public AbsolutePoint interpolator;
   public Float startValue;
   public Float endValue;
}
