package unnamed;

import java.util.List;

/**
 * A camera's PTZ and imaging controller (CameraDevice2.getStatus(), CameraWrapper.getCameraInfo()):
 * moves, presets, zoom, iris, focus, relay, IR and LED modes, imaging values and the model's custom
 * commands. The boolean methods return whether the command was accepted (queued), not whether the
 * camera acted on it. Modes passed as int are 1-based (1 on, 2 off, 3 auto).
 */
public interface AlertSource {
    boolean runCustomCommand(int index);

    boolean setRelayState(int mode);

    boolean setPreset(int preset);

    boolean gotoPreset(int preset);

    boolean setIrMode(int mode);

    /** Only the HTTP command queue has LED requests; the other controllers ignore it. */
    default void setLedMode(int mode) {
    }

    boolean zoom(PtzZoomCommand command);

    boolean setIris(IrisMode mode);

    boolean setFocus(FocusMode mode);

    boolean sendControl(ControlCommand command);

    boolean setAnalytics(AnalyticsType type, int value);

    /** Posts each supported imaging setting's range and current value to the holder. */
    void describeImagingRanges(TaggedHolder holder);

    /** Reports the PTZ/relay/IR/LED capability bits to the sink. */
    void queryCapabilities(FlagsSink sink);

    /** Reports the supported imaging settings as bits to the sink. */
    void queryImagingCapabilities(FlagsSink sink);

    List getCustomCommands();
}
