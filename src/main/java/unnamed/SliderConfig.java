package unnamed;

/**
 * One imaging slider of the PTZ panel: its slider and value text views, its label, the model's
 * imaging request key and the setting it changes.
 */
public final class SliderConfig {
    public final int seekbarId;
    public final int textId;
    public final int labelResId;
    public final int key;
    public final AnalyticsType settingId;

    public SliderConfig(int seekbarId, int textId, int labelResId, int key, AnalyticsType settingId) {
        this.seekbarId = seekbarId;
        this.textId = textId;
        this.labelResId = labelResId;
        this.key = key;
        this.settingId = settingId;
    }
}
