/*
 * Drives animation ticks for several unrelated targets through one listener, where the kind byte
 * decides how the untyped target is cast and updated. The cases cover a fling scroll on an image
 * view, a delegated scroll on a video view, a background color fade, an audio volume ramp, and
 * easing a joystick knob or zoom indicator back to centre. Kind and target must match at
 * construction, because a mismatch only shows up as a cast failure on the first tick.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.media.AudioTrack;
import android.view.View;

import com.dalralix.dvr.exoplayer.AdvancedTextureVideoView;
import com.dalralix.dvr.view.AdvancedImageView;
import com.selsavo.ui.widget.JoystickControl;
import com.selsavo.ui.widget.ZoomControl;


public final class TargetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Kinds 0 to 3 and 7 have their own cases, and any other value falls through to the zoom
     * control branch.
     */
    public final byte kind;

    public final Object target;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0: {
                AdvancedImageView target = (AdvancedImageView) this.target;
                int defaultState = AdvancedImageView.DEFAULT_STATE;
                // While the scroller still moves, its current offset, negated, becomes the
                // translation of the supplementary matrix; once it stops, the animator is
                // cancelled so the ticks end.
                if (!target.scroller.isFinished() && target.scroller.computeScrollOffset()) {
                    int x = -target.scroller.getCurrX();
                    int y = -target.scroller.getCurrY();
                    target.suppMatrix.getValues(target.matrixValues);
                    target.matrixValues[Matrix.MTRANS_X] = (float) x;
                    target.matrixValues[Matrix.MTRANS_Y] = (float) y;
                    target.suppMatrix.setValues(target.matrixValues);
                    target.setImageMatrix(target.getImageViewMatrix());
                    target.clampToBounds(GestureType.PAN);
                } else if (target.animator != null) {
                    target.animator.cancel();
                }

                target.invalidate();
                break;
            }
            case 1:
                AdvancedTextureVideoView.onScrollAnimationUpdate((AdvancedTextureVideoView) this.target, animation);
                break;
            case 2: {
                View target = (View) this.target;
                target.setBackgroundColor((Integer) animation.getAnimatedValue());
                break;
            }
            case 3: {
                AudioReader target = (AudioReader) this.target;
                float newVolume = (Float) animation.getAnimatedValue();
                AudioTrack audioTrack = target.audioTrack;
                // Volume changes only while the track reports that play state, and currentLevel is
                // set only after setVolume succeeds, so it holds the last level actually applied.
                if (audioTrack != null && audioTrack.getPlayState() == 3) {
                    try {
                        audioTrack.setVolume(newVolume);
                        target.currentLevel = newVolume;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 7: {
                JoystickControl target = (JoystickControl) this.target;
                int noDirection = JoystickControl.DEFAULT_FLAGS;
                // The fraction is the overall progress, applied to the remaining gap on each tick:
                // with width 200 and knobX 40, a fraction of 0.5 moves the knob by (100 - 40) *
                // 0.5 = 30, to 70.
                float fraction = animation.getAnimatedFraction();
                int middleX = target.getWidth() / 2;
                int middleY = target.getHeight() / 2;
                // Pull the knob a step back toward the centre.
                target.knobX += (int) ((float) (middleX - target.knobX) * fraction);
                target.knobY += (int) ((float) (middleY - target.knobY) * fraction);
                target.invalidate();
                break;
            }
            default: {
                ZoomControl target = (ZoomControl) this.target;
                int noDirection = ZoomControl.NO_DIRECTION;
                float fraction = animation.getAnimatedFraction();
                // This is the joystick easing on one axis only: the indicator moves toward half
                // the height by the fraction of the remaining gap, truncated to an int.
                target.indicatorPosition += (int) ((float) (target.getHeight() / 2 - target.indicatorPosition) * fraction);
                target.invalidate();
                break;
            }
        }
    }

    public TargetAnimatorListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
