/*
 * Load policy that decides when a player keeps loading and when it may start playing, from
 * buffered duration, fixed time limits and a byte target. onTracksSelected sums a fixed byte
 * budget for each selected track type and passes it to the allocator. shouldContinueLoading
 * compares the buffered duration with the minimum and maximum, and the allocator's usage with that
 * target. Preparing, releasing or stopping clears the target and the buffering flag.
 */
package unnamed;

public final class PlaybackLoadControl implements LoadPolicy {

    public final BufferAllocator allocator;
    public long bufferForPlaybackAfterRebufferUs;
    public long bufferForPlaybackUs;
    public boolean isBuffering;
    public long maxBufferUs;
    public long minBufferUs;
    public int targetBufferBytes;

    public PlaybackLoadControl() {
        // Times below are in microseconds: keep at least 15 s buffered, at most 30 s, and need 2.5
        // s to start playing or 5 s after a rebuffer.
        this.allocator = new BufferAllocator((byte)6);
        this.minBufferUs = 15_000_000L;
        this.maxBufferUs = 30_000_000L;
        this.bufferForPlaybackUs = 2_500_000L;
        this.bufferForPlaybackAfterRebufferUs = 5_000_000L;
    }

    @Override
    public final void onPrepared(PlayerHandle player) {
        this.targetBufferBytes = 0;
        this.isBuffering = false;
        BufferAllocator k = this.allocator;
        synchronized (k) {
            k.setTargetBufferSize(0);
        }
    }

    @Override
    public final boolean shouldContinueLoading(LoadParameters state) {
        long bufferedDurationUs = state.bufferedDurationUs;
        boolean z = true;
        // 0: above the maximum, 1: between the limits, 2: below the minimum
        int bufferTimeState;
        if (bufferedDurationUs > this.maxBufferUs) {
            bufferTimeState = 0;
        } else if (bufferedDurationUs < this.minBufferUs) {
            bufferTimeState = 2;
        } else {
            bufferTimeState = 1;
        }
        BufferAllocator k = this.allocator;
        int totalBytesAllocated;
        synchronized (k) {
            // Each allocation is counted as 65536 bytes, so 3 allocations count as 196608 bytes.
            totalBytesAllocated = k.allocatedCount << 16;
        }
        int targetBufferBytes = this.targetBufferBytes;
        // Below 15 s loading always continues and above 30 s it stops. In between it continues
        // only while already buffering and under the byte target. For example, 20 s buffered with
        // the flag off stops loading.
        if (bufferTimeState != 2 && (bufferTimeState != 1 || !isBuffering || totalBytesAllocated >= targetBufferBytes)) {
            z = false;
        }
        isBuffering = z;
        return z;
    }

    @Override
    public final long getBackBufferDurationUs() {
        return 0L;
    }

    @Override
    public final BufferPool getAllocator(PlayerHandle player) {
        return allocator;
    }

    @Override
    public final boolean shouldStartPlayback(LoadParameters state) {
        // After a rebuffer the higher 5 s threshold applies. For example, 4 s buffered while
        // rebuffering does not start playback; a threshold of 0 or less always allows it.
        long minDurationUs = state.rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        return minDurationUs <= 0L || state.bufferedDurationUs >= minDurationUs;
    }

    @Override
    public final void onReleased(PlayerHandle player) {
        targetBufferBytes = 0;
        isBuffering = false;
        BufferAllocator k = allocator;
        synchronized (k) {
            k.setTargetBufferSize(0);
        }
    }

    @Override
    public final void onTracksSelected(LoadParameters state, SelectedTrack[] selections) {
        targetBufferBytes = 0;
        // Empty selection slots add nothing. The total is rebuilt from zero on each call.
        for (int i = 0; i < selections.length; ++i) {
            if (selections[i] != null) {
                int targetBufferBytes = this.targetBufferBytes;
                SelectedTrack selection = selections[i];
                switch(selection.getTrackGroup().type) {
                    case 0:
                        targetBufferBytes += 144310272;
                        break;
                    case 1:
                        targetBufferBytes += 13107200;
                        break;
                    case 2:
                        targetBufferBytes += 131072000;
                        break;
                    case 3:
                        targetBufferBytes += 131072;
                        break;
                    case 5:
                        targetBufferBytes += 131072;
                        break;
                    case 6:
                        targetBufferBytes += 131072;
                        break;
                    // A track type with no budget fails as an illegal argument and returns before
                    // the allocator is updated.
                    default:
                        CrashTransportHelper.failIllegalArgument();
                        return;
                }
                this.targetBufferBytes = targetBufferBytes;
            }
        }

        // The allocator's target is the sum over all tracks. For example one type-1 and one type-3
        // track give 13107200 + 131072 = 13238272 bytes.
        allocator.setTargetBufferSize(targetBufferBytes);
    }

    @Override
    public final void onStopped(PlayerHandle player) {
        targetBufferBytes = 0;
        isBuffering = false;
    }
}
