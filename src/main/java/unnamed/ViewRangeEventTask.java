package unnamed;

import android.view.View;

import com.google.android.material.slider.Slider;

import java.util.Map;

/**
 * Posted on the main thread by TaggedHolder.postRangeEvent: gives one imaging setting's slider in the PTZ panel the
 * camera's range and step, and shows the slider and its label (both start hidden).
 */
public final class ViewRangeEventTask implements Runnable {
    public final AnalyticsType type;
    public final int min;
    public final int max;
    public final int step;
    public final Map sliders;
    public final View panel;

    public ViewRangeEventTask(AnalyticsType type, int min, int max, int step, Map sliders, View panel) {
        this.type = type;
        this.min = min;
        this.max = max;
        this.step = step;
        this.sliders = sliders;
        this.panel = panel;
    }

    @Override
    public void run() {
        SliderConfig config = (SliderConfig) sliders.get(type);
        Slider slider = (Slider) panel.findViewById(config.seekbarId);
        slider.setValueFrom((float) min);
        slider.setValueTo((float) max);
        slider.setStepSize((float) step);
        slider.setValue((float) min);
        slider.setVisibility(View.VISIBLE);
        panel.findViewById(config.textId).setVisibility(View.VISIBLE);
    }
}
