package unnamed;

import java.util.ArrayList;

/** The NAL units (start, end offsets as ValuePair) of one video frame, with its PTS. */
public final class FrameGroup {
    public final ArrayList nalUnits;
    public final boolean keyframe;
    public long pts;

    public FrameGroup(ArrayList nalUnits, boolean keyframe) {
        this.nalUnits = nalUnits;
        this.keyframe = keyframe;
    }
}
