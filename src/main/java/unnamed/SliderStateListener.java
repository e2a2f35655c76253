package unnamed;

import com.google.android.material.slider.Slider;

/**
 * Touch listener of the PTZ imaging sliders: touching one keeps the PTZ session alive, and letting
 * go sends the slider's value to the camera (SliderValueListener sends while dragging only on
 * large screens).
 */
public final class SliderStateListener implements Slider.OnSliderTouchListener {
    public final PtzControls presenter;

    public SliderStateListener(PtzControls presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStartTrackingTouch(Slider slider) {
        presenter.extendTimeout();
    }

    @Override
    public void onStopTrackingTouch(Slider slider) {
        presenter.extendTimeout();
        PtzControls.onSliderChanged(presenter, slider, Math.round(slider.getValue()));
    }
}
