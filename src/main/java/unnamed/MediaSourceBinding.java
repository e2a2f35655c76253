/*
 * Adapts an OnvifRecordingSource to the AlertSource interface. Each camera control call wraps its
 * arguments in a task object tagged with a byte code, hands it to source.submitTask and returns
 * true once it is submitted. The two capability queries skip submitTask and go straight to the
 * source's executor with a CallbackRunnable that reports to the given sink. getCustomCommands
 * lists two fixed entries followed by the auxiliary commands read from the session's PTZ info.
 */
package unnamed;

import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.List;

public final class MediaSourceBinding implements AlertSource {
    /**
     * Every task built here is sent to this one source; the binding keeps no other state.
     */
    public final OnvifRecordingSource source;

    public MediaSourceBinding(OnvifRecordingSource source) { this.source = source; }

    /**
     * The byte picks the command inside CameraCommandTask2: 0 set preset, 1 aux command, 2 IR
     * mode, 3 relay, 4 goto preset. Keep the five methods in step with these codes.
     */
    @Override public final boolean runCustomCommand(int preset) { source.submitTask(new CameraCommandTask2((byte) 1, preset)); return true; }

    @Override
    public final boolean setRelayState(int direction) {
        // Zero stands for a missing enum value
        if (direction == 0) {
            // throw null raises a NullPointerException, so a zero code fails the call before any
            // task reaches the source.
            throw null;
        }
        source.submitTask(new CameraCommandTask2((byte) 3, direction));
        return true;
    }

    @Override public final boolean setPreset(int preset) { source.submitTask(new CameraCommandTask2((byte) 0, preset)); return true; }
    @Override public final boolean zoom(PtzZoomCommand cmd) { source.submitTask(new PtzZoomTask(cmd, (byte) 0)); return true; }

    @Override
    public final boolean setIrMode(int direction) {
        // Zero stands for a missing enum value
        if (direction == 0) {
            // Same zero guard as setRelayState; nothing is submitted when it fires.
            throw null;
        }
        source.submitTask(new CameraCommandTask2((byte) 2, direction));
        return true;
    }

    @Override public final boolean gotoPreset(int preset) { source.submitTask(new CameraCommandTask2((byte) 4, preset)); return true; }
    @Override public final boolean setFocus(FocusMode mode) { source.submitTask(new FocusCommand(mode, (byte) 0)); return true; }
    @Override public final boolean sendControl(ControlCommand cmd) { source.submitTask(new PtzCommand(cmd, (byte) 1)); return true; }
    @Override public final boolean setAnalytics(AnalyticsType type, int value) { source.submitTask(new ImagingSettingsTask(type, value, (byte) 0)); return true; }

    @Override
    public final void describeImagingRanges(TaggedHolder holder) {
        source.submitTask(new ActionHandler(holder, (byte) 5));
    }

    @Override
    public final boolean setIris(IrisMode mode) {
        source.submitTask(new IrisCommandHandler(mode, (byte) 0));
        return true;
    }

    @Override
    public final void queryCapabilities(FlagsSink sink) {
        OnvifRecordingSource src = this.source;
        // The byte 1 here and the byte 0 in queryImagingCapabilities are the only difference
        // between the two queries; both report to the caller's sink.
        src.getExecutor().submit(new CallbackRunnable(src, sink, (byte) 1));
    }

    @Override
    public final void queryImagingCapabilities(FlagsSink sink) {
        OnvifRecordingSource src = this.source;
        src.getExecutor().submit(new CallbackRunnable(src, sink, (byte) 0));
    }

    @Override
    public final List getCustomCommands() {
        OnvifCameraSession session = this.source.getDelegate();
        // The two built-in entries are flagged true, while entries taken from the camera are
        // flagged false.
        ArrayList entries = ArrayUtils.arrayListOf(new CommandEntry[]{
            new CommandEntry("Reboot", true),
            new CommandEntry("Sync time", true)
        });
        PtzInfo info = session.ptzInfo;
        // With no PTZ info or no auxiliary list, only the two fixed entries are returned.
        if (info != null) {
            Iterable commands = info.auxiliaryCommands;
            if (commands != null) {
                for (Object rawEntry : commands) {
                    String entry = (String) rawEntry;
                    kotlin.text.Regex pattern = OnvifHelper.SCOPES_PATTERN;
                    ((CharSequence) entry).getClass();
                    // Keeps the text after the first colon, or the whole entry if it has none,
                    // then turns pipes into spaces: "tt:Wiper|On" becomes "Wiper|On" and then
                    // "Wiper On" before trimming.
                    String formatted = StringsKt.substringAfter(entry, ':', entry);
                    formatted = formatted.replace('|', ' ');
                    formatted.getClass();
                    entries.add(new CommandEntry(StringsKt.trim((CharSequence) formatted).toString(), false));
                }
            }
        }
        return entries;
    }
}
