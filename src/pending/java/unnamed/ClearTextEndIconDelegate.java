/*
 * End-icon behavior that shows a clear-text icon for a text field and animates it in and out.
 * shouldShowEndIcon derives visibility from the field's focus and content. animateIcon cancels one
 * animation, then plays either the show set or the hide animator, both built in setUpAnimators.
 * setUpAnimators must run before animateIcon, because both animators are used there without null
 * checks. One focus listener instance and one click listener instance are handed to the host.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.dalralix.dvr.R;

public final class ClearTextEndIconDelegate extends EndIconBehavior {
    public EditText editText;

    public AnimatorSet animatorSet;

    public ValueAnimator hideAnimator;
    public final int shortDuration;
    public final int longDuration;

    public final TimeInterpolator linearInterpolator;

    public final TimeInterpolator emphasizedInterpolator;

    public final ClickDispatcher2 clickListener = new ClickDispatcher2(this, (byte) 2);

    /**
     * The same focus listener is returned for the icon and for the edit text, so both report
     * through one object.
     */
    public final FocusListener focusChangeListener = new FocusListener(this, (byte) 0);

    public ClearTextEndIconDelegate(EndIconHost endIconHost) {
        super(endIconHost);
        // Both durations read the theme's motionDurationShort3 attribute. They fall back to 100 ms
        // and 150 ms respectively when the attribute is absent.
        shortDuration = AuthPacketBuilder.resolveInteger(endIconHost.getContext(), R.attr.motionDurationShort3, 100);
        longDuration = AuthPacketBuilder.resolveInteger(endIconHost.getContext(), R.attr.motionDurationShort3, 150);
        linearInterpolator = BackgroundLauncher.resolveInterpolator(endIconHost.getContext(), R.attr.motionEasingLinearInterpolator, MotionEasing.linear);
        emphasizedInterpolator =
                BackgroundLauncher.resolveInterpolator(endIconHost.getContext(), R.attr.motionEasingEmphasizedInterpolator, MotionEasing.emphasized);
    }

    @Override
    public final void initialize() {
        // A host override skips the initial animation here, while onFocusChanged below animates
        // only when an override is set.
        if (host.endIconOverride != null) {
            return;
        }
        animateIcon(shouldShowEndIcon());
    }

    @Override
    public final int getIconDrawable() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final int getIconContentDescription() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final View.OnFocusChangeListener getFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getEditTextFocusListener() {
        return focusChangeListener;
    }

    @Override
    public final void setEditText(final EditText editText) {
        this.editText = editText;
        // Initial visibility is set directly, without animation, from the newly attached field's
        // focus and text.
        this.textInputLayout.setEndIconVisible(shouldShowEndIcon());
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        if (host.endIconOverride == null) {
            return;
        }
        animateIcon(hasFocus);
    }

    @Override
    public final void setUpAnimators() {
        // Show set: values from 0.8 to 1 run on the emphasized curve over the longer duration,
        // alongside a linear 0 to 1 run over the shorter one. Each run feeds its own
        // AlphaScaleListener kind.
        ValueAnimator iconInA = ValueAnimator.ofFloat(0.8f, 1f);
        iconInA.setInterpolator(emphasizedInterpolator);
        iconInA.setDuration(longDuration);
        iconInA.addUpdateListener(
                new AlphaScaleListener(this, (byte) 1));

        ValueAnimator clearTextAnimator = ValueAnimator.ofFloat(0f, 1f);
        clearTextAnimator.setInterpolator(linearInterpolator);
        clearTextAnimator.setDuration(shortDuration);
        clearTextAnimator.addUpdateListener(
                new AlphaScaleListener(this, (byte) 0));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(iconInA, clearTextAnimator);
        animatorSet.addListener(
                new AnimatorListenerAdapter2(this, (byte) 0));

        // The hide animator runs 1 to 0 linearly over the shorter duration. It is kept apart from
        // the set so either one can be cancelled while the other starts.
        ValueAnimator iconOutA = ValueAnimator.ofFloat(1f, 0f);
        iconOutA.setInterpolator(linearInterpolator);
        iconOutA.setDuration(shortDuration);
        iconOutA.addUpdateListener(new AlphaScaleListener(this, (byte) 0));

        hideAnimator = iconOutA;
        hideAnimator.addListener(
                new AnimatorListenerAdapter2(this, (byte) 1));
    }

    @Override
    public final void postIconUpdate() {
        if (editText != null) {
            // Posting defers the update until the field's queued work runs; with no field
            // attached, nothing is posted.
            editText.post(
                    new AdReloadTask(this, (byte) 28));
        }
    }

    public final void animateIcon(boolean shouldBeVisible) {
        // True when the host already shows the requested state, e.g. the icon is visible and
        // shouldBeVisible is true.
        boolean wasVisible = host.isEndIconVisible() == shouldBeVisible;
        // A show set that is already running is left alone, so repeated show requests do not
        // restart it.
        if (shouldBeVisible && !animatorSet.isRunning()) {
            hideAnimator.cancel();
            animatorSet.start();
            // When the icon is already in the target state, the animation is started and ended at
            // once, jumping to its final values instead of playing visibly.
            if (wasVisible) {
                animatorSet.end();
            }
        } else if (!shouldBeVisible) {
            // The show set is cancelled before hiding, so the two animations never drive the icon
            // together.
            animatorSet.cancel();
            hideAnimator.start();
            if (wasVisible) {
                hideAnimator.end();
            }
        }
    }

    public final boolean shouldShowEndIcon() {
        boolean shouldBeVisible = false;
        if (editText != null) {
            // Focus on either the field or the host view counts.
            boolean editTextHasFocus =
                    editText.hasFocus() || view.hasFocus();
            boolean editTextHasContent = editText.getText().length() > 0;
            // Without focus the icon is hidden. With focus, empty text still shows it, but only
            // while an override is set.
            shouldBeVisible = editTextHasFocus && (editTextHasContent || host.endIconOverride != null);
        }
        return shouldBeVisible;
    }
}
