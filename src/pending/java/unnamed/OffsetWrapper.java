/*
 * Presents a TimedCueSource shifted in time by offset. Lookups subtract offset before asking
 * source, and getTimeUsAt adds it back, so with offset 1000 a cue at 500 in source is reported at
 * 1500. The no-arg constructor makes a kind 0 wrapper, whose stop() casts owner to an OwnerRef
 * targeting an OutputBufferPool. The decoder constructor makes a kind 1 wrapper. stop() hands the
 * wrapper back for reuse through the path its kind selects.
 */
package unnamed;

import java.util.List;

public final class OffsetWrapper extends BaseStreamTask implements TimedCueSource {
    // 0: returned to the owner's buffer pool on stop, 1: handed back to the decoder.
    public final byte kind;
    public Object owner;
    public long offset;
    public TimedCueSource source;

    public OffsetWrapper() {
        this.kind = 0;
    }

    public OffsetWrapper(ByteBufferDecoder byteBufferDecoder) {
        this.kind = 1;
        this.owner = byteBufferDecoder;
    }

    @Override
    public final int indexOfTime(long timeUs) {
        TimedCueSource sourceSeekable = this.source;
        sourceSeekable.getClass();
        return sourceSeekable.indexOfTime(timeUs - this.offset);
    }

    @Override
    public final long getTimeUsAt(int index) {
        TimedCueSource sourceSeekable = this.source;
        sourceSeekable.getClass();
        return sourceSeekable.getTimeUsAt(index) + this.offset;
    }

    @Override
    public final void start() {
        // Clears the inherited state and drops source. Until a new source is set, the delegating
        // methods throw NullPointerException through getClass().
        this.flags = 0;
        this.timestampUs = 0L;
        this.connected = false;
        this.source = null;
    }

    @Override
    public final List getCuesAt(long timeUs) {
        TimedCueSource sourceSeekable = this.source;
        sourceSeekable.getClass();
        return sourceSeekable.getCuesAt(timeUs - this.offset);
    }

    @Override
    public final void stop() {
        switch (this.kind) {
            case 0:
                {
                    OutputBufferPool pool = (OutputBufferPool) ((OwnerRef) this.owner).target;
                    // State is cleared before the wrapper goes back into the pool, so the next
                    // user of the buffer starts with no source.
                    start();
                    pool.availableBuffers.add(this);
                    return;
                }
            default:
                ((ByteBufferDecoder) this.owner).releaseBuffer(this);
                return;
        }
    }

    @Override
    public final int getCount() {
        TimedCueSource sourceSeekable = this.source;
        sourceSeekable.getClass();
        return sourceSeekable.getCount();
    }
}
