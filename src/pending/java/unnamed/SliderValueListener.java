package unnamed;

import com.google.android.material.slider.Slider;

public final class SliderValueListener implements SliderChangeListener {
   public final PtzControls presenter;

   public SliderValueListener(PtzControls presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onSliderValueChange(Slider slider, float value, boolean fromUser) {
      PtzControls controls = this.presenter;
      controls.extendTimeout();
      if (fromUser && AppComponents.get(controls.context).isLargeScreen) {
         PtzControls.onSliderChanged(controls, slider, Math.round(value));
      }

   }

   @Override
   public final void onValueChange(com.google.android.material.slider.b slider, float value, boolean fromUser) {
      this.onSliderValueChange((Slider)slider, value, fromUser);
   }
}
