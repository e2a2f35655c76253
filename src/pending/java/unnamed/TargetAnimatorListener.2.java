// The rest of TargetAnimatorListener: the Material Slider label animation (kind 4) merged into it; no app code builds
// it with kind 4, and the real Material Slider animates its own labels. Kinds 5 and 6 (an indicator and a fading
// overlay whose classes are not in the sources) have no caller either. Not built.
package unnamed;

// ---- TargetAnimatorListener.java, lines 13-13 ----
import java.util.ArrayList;
// ---- TargetAnimatorListener.java, lines 63-75 ----
            }
            case 4: {
                com.google.android.material.slider.b slider = (com.google.android.material.slider.b) this.target;
                float value = (Float) animation.getAnimatedValue();
                for (SliderLabelDrawable label : (ArrayList<SliderLabelDrawable>) slider.Q0) {
                    label.scaleX = value;
                    label.scaleY = value;
                    label.labelOpacity = AnimationMath.lerp(0.0F, 1.0F, 0.19F, 1.0F, value);
                    label.invalidateSelf();
                }

                slider.postInvalidateOnAnimation();
                break;
// ---- TargetAnimatorListener.java, cases 5 and 6 ----
            case 5: {
                AnimatedIndicator target = (AnimatedIndicator) this.target;
                target.state.fraction = target.interpolator.getInterpolation(target.animator.getAnimatedFraction());
                break;
            }
            case 6: {
                OverlayController controller = (FadeOverlayController) this.target;
                float alpha = (Float) animation.getAnimatedValue();
                controller.view.setAlpha(alpha);
                break;
            }
