package unnamed;

import java.util.List;

/**
 * The PTZ/imaging controller of a camera without one: every command is refused and no capability
 * is reported.
 */
public class DefaultSettings implements AlertSource {
    @Override
    public boolean runCustomCommand(int index) {
        return false;
    }

    @Override
    public boolean setRelayState(int mode) {
        return false;
    }

    @Override
    public boolean setPreset(int preset) {
        return false;
    }

    @Override
    public boolean gotoPreset(int preset) {
        return false;
    }

    @Override
    public boolean setIrMode(int mode) {
        return false;
    }

    @Override
    public boolean zoom(PtzZoomCommand command) {
        return false;
    }

    @Override
    public boolean setIris(IrisMode mode) {
        return false;
    }

    @Override
    public boolean setFocus(FocusMode mode) {
        return false;
    }

    @Override
    public boolean sendControl(ControlCommand command) {
        return false;
    }

    @Override
    public boolean setAnalytics(AnalyticsType type, int value) {
        return false;
    }

    @Override
    public void describeImagingRanges(TaggedHolder holder) {
    }

    @Override
    public void queryCapabilities(FlagsSink sink) {
        sink.accept(0);
    }

    @Override
    public void queryImagingCapabilities(FlagsSink sink) {
        sink.accept(0);
    }

    @Override
    public List getCustomCommands() {
        return null;
    }
}
