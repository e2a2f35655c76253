/*
 * Per-track state: an id, its format, growing sample lists, pending queues and a lazily set key,
 * plus a timescale derived from the format.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

public final class TrackState {
    public final int trackId;
    public final androidx.media3.common.b format;
    public final ArrayList sampleTimestamps = new ArrayList();
    public final ArrayList sampleFlags = new ArrayList();
    public final ArrayList sampleOffsets = new ArrayList();
    public final ArrayDeque pendingSampleInfos = new ArrayDeque();
    public final ArrayDeque pendingEncryptionData = new ArrayDeque();
    public boolean formatAssigned;
    public final HashMap outputFormats = new HashMap();
    /**
     * Long.MIN_VALUE + 1, below any real timestamp.
     */
    public long largestQueuedTimestamp = -9223372036854775807L;
    public byte[] encryptionKey;

    public TrackState(int i, androidx.media3.common.b bVar) {
        this.trackId = i;
        this.format = bVar;
    }

    public final int getTimescale() {
        // Audio formats use the format's L field unless it is -1, falling back to 48000; all other
        // formats get 90000.
        if (MimeTypeUtils.isAudio(this.format.p)) {
            int i = this.format.L;
            return i != -1 ? i : 48000;
        }
        return 90000;
    }
}
