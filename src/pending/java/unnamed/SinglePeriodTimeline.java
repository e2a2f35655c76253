/*
 * Presents a timeline that always has exactly one placeholder window, built from the stored media
 * item.
 */
package unnamed;

public final class SinglePeriodTimeline extends MediaTimeline {
    public final MediaItemFactory mediaItem;

    public SinglePeriodTimeline(MediaItemFactory mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    @Override
    public final MediaWindow getWindow(int windowIndex, MediaWindow window, long defaultPositionProjectionUs) {
        Object tag = MediaWindow.PLACEHOLDER_UID;
        // windowIndex and the projection argument are ignored, so every index fills the caller's
        // window with the same values, and all three times and the duration use the same sentinel.
        window.set(this.mediaItem, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, false, true, null, 0L,
                -9223372036854775807L, 0, 0L);
        window.isPlaceholder = true;
        return window;
    }
}
