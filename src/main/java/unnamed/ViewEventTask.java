package unnamed;

import android.view.View;

import com.google.android.material.slider.Slider;

import java.util.Map;

/**
 * Posted on the main thread by TaggedHolder.postEvent: puts a camera's current value of one imaging setting on its
 * slider in the PTZ panel (sliders maps the setting to its SliderConfig).
 */
public final class ViewEventTask implements Runnable {
    public final AnalyticsType type;
    public final int value;
    public final Map sliders;
    public final View panel;

    public ViewEventTask(AnalyticsType type, int value, Map sliders, View panel) {
        this.type = type;
        this.value = value;
        this.sliders = sliders;
        this.panel = panel;
    }

    @Override
    public void run() {
        SliderConfig config = (SliderConfig) sliders.get(type);
        Slider slider = (Slider) panel.findViewById(config.seekbarId);
        slider.setValue((float) value);
    }
}
