/*
 * Abstract holder of mutable state for setting up a camera capture session: capture requests,
 * listeners, surfaces, queued frames, a session callback, a pending count and optional
 * reprocessing input.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class CameraSessionState {
    public final ArrayList captureRequests = new ArrayList();
    public final ArrayList listeners = new ArrayList();
    public SessionCallback sessionCallback;
    public int pendingCount = 0;
    /**
     * Keeps insertion order and drops duplicates, so adding the same surface twice leaves one
     * entry in its first position.
     */
    public final LinkedHashSet surfaces = new LinkedHashSet();
    public final TrackSelectorResult pendingRequests = new TrackSelectorResult((byte) 2);
    public final ArrayList queuedFrames = new ArrayList();
    /**
     * Both the input configuration and the reprocessing target start null and hold a value only
     * once set.
     */
    public InputConfiguration inputConfiguration = null;
    public ReprocessingTarget reprocessingTarget = null;
}
