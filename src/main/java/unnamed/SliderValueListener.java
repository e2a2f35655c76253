package unnamed;

import com.google.android.material.slider.Slider;

/**
 * Slider change listener. With a PtzControls presenter it drives the PTZ imaging sliders; with a
 * MotionDetectionFragment it writes the sensitivity dialog's value into the camera settings field of
 * the dialog's sensitivity type (1 motion, 2 face, other object).
 */
public final class SliderValueListener implements Slider.OnChangeListener {
   public final PtzControls presenter;
   public final MotionDetectionFragment fragment;
   public final int sensitivityType;

   public SliderValueListener(PtzControls presenter) {
      this.presenter = presenter;
      this.fragment = null;
      this.sensitivityType = 0;
   }

   public SliderValueListener(MotionDetectionFragment fragment, int sensitivityType) {
      this.presenter = null;
      this.fragment = fragment;
      this.sensitivityType = sensitivityType;
   }

   public final void onSliderValueChange(Slider slider, float value, boolean fromUser) {
      PtzControls controls = this.presenter;
      controls.extendTimeout();
      if (fromUser && AppComponents.get(controls.context).isLargeScreen) {
         PtzControls.onSliderChanged(controls, slider, Math.round(value));
      }

   }

   @Override
   public final void onValueChange(Slider slider, float value, boolean fromUser) {
      if (this.fragment == null) {
         this.onSliderValueChange(slider, value, fromUser);
         return;
      }
      int sensitivity = Math.round(value);
      com.dalralix.dvr.core.CameraSettings settings = this.fragment.camera.cameraSettings;
      switch (MessageTypes.getSensitivityType(this.sensitivityType)) {
         case 0:
            settings.jpegQuality = sensitivity;
            break;
         case 1:
            settings.keepAliveSeconds = sensitivity;
            break;
         default:
            settings.fps = sensitivity;
            break;
      }
   }
}
