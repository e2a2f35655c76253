/*
 * Immutable frame number with equality and hashing on that number, printed by toLabel.
 */
package unnamed;

public final class FrameId {
    public final long frame;

    public FrameId(long frame) {
        this.frame = frame;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof FrameId && frame == ((FrameId) other).frame;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(frame);
    }

    @Override
    public final String toString() {
        return toLabel(frame);
    }

    public static String toLabel(long frame) {
        // Frame 42 gives "Frame-42".
        return "Frame-" + frame;
    }
}
