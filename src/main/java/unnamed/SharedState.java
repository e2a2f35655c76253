/*
 * Creates one FrameInfo and one FrameBuffer built with both arguments 0, and exposes them as final
 * fields.
 */
package unnamed;

public final class SharedState {
    public final FrameInfo tracker;
    public final FrameBuffer limiter;

    public SharedState() {
        this.tracker = new FrameInfo();
        this.limiter = new FrameBuffer(0, 0);
    }
}
