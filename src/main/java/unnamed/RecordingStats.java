package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** What decrypting one cloud recording found: its frames, the stream types seen, and the key used. */
public final class RecordingStats {
    public boolean usedPicCode;
    public final Set<Integer> streamTypes = new LinkedHashSet<>();
    public int videoFrames;
    public int keyFrames;
    public int audioFrames;
    public int droppedFrames;

    @Override
    public String toString() {
        return "video frames " + videoFrames + " (key " + keyFrames + "), audio frames " + audioFrames
                + ", dropped " + droppedFrames + ", stream types " + streamTypes
                + (usedPicCode ? ", pic code key" : "");
    }
}
