/*
 * Adds a last index to DataChunk and derives the next index from it, using -1 to mean there is no
 * index.
 */
package unnamed;

public abstract class ChunkBase extends DataChunk {
    public final long lastIndex;

    public ChunkBase(ChunkDataSource dataSource, DataSpec dataSpec, androidx.media3.common.b format, int selectionReason, Object selectionData, long startTime, long endTime, long lastIndex, String label) {
        super(dataSource, dataSpec, 1, format, selectionReason, selectionData, startTime, endTime, label);
        // A null format is rejected here with NullPointerException.
        format.getClass();
        this.lastIndex = lastIndex;
    }

    public long getNextIndex() {
        long index = this.lastIndex;
        // For example, a lastIndex of 7 gives 8, while -1 stays -1 instead of becoming 0.
        if (index != -1) {
            return index + 1;
        }
        return -1L;
    }

    public boolean isLoaded() {
        throw null;
    }
}
