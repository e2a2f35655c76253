/*
 * Adapts a TimedStream by forwarding seeking, readiness, position queries and frame reads
 * unchanged to a wrapped stream, while also keeping an ImmutableList built from a list passed in
 * at construction.
 */
package unnamed;

import java.util.List;

public final class DelegatingTimedStream implements TimedStream {

    // instance fields
    public final TimedStream delegate;
    public final ImmutableList items;

    // constructors

    // Wraps a stream together with an immutable copy of the given list
    public DelegatingTimedStream(TimedStream delegate, List list) {
        this.delegate = delegate;
        this.items = ImmutableList.copyOf(list);
    }

    // methods
    @Override
    public void seekToUs(long positionUs) {
        this.delegate.seekToUs(positionUs);
    }
    @Override
    public boolean isReady() {
        return this.delegate.isReady();
    }
    @Override
    public long getPositionUs() {
        return this.delegate.getPositionUs();
    }
    @Override
    public long getBufferedPositionUs() {
        return this.delegate.getBufferedPositionUs();
    }

    /**
     * Frame filling and its boolean result come entirely from the delegate; this wrapper adds no
     * buffering of its own.
     */
    @Override
    public boolean readData(Frame frame) {
        return this.delegate.readData(frame);
    }
}
