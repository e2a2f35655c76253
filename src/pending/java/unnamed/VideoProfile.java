package unnamed;

import android.util.Size;

import java.util.List;
import java.util.Objects;

public final class VideoProfile extends BaseVideoProfile {
    public final ValueKind2 recordingConfig;

    public VideoProfile(
            Size size, int i, String str, ValueKind2 qualitySelector,
            MirrorMode mirrorMode, AudioFormat2 audioSpec, ResolutionSpec resolutionSpec,
            FrameRateSpec frameRateSpec, BitrateSpec bitrateSpec, List list
    ) {
        // Checked in the super call arguments, so a null size fails here with NullPointerException.
        super(Objects.requireNonNull(size), i, str, mirrorMode, audioSpec, resolutionSpec, frameRateSpec, bitrateSpec, list);
        // Kept only in this class and not passed to the base class.
        this.recordingConfig = qualitySelector;
    }
}
