package unnamed;

/**
 * Defines a range between two time positions.
 */
public final class TimeRange {

    /**
     * Both bounds are Long.MIN_VALUE + 1, the same marker TimelineState uses for unset positions.
     */
    public static final TimeRange UNSET;

    static {
        UNSET = new TimeRange(-9223372036854775807L, -9223372036854775807L);
    }

    public final long startUs;
    public final long endUs;

    public TimeRange(final long startUs, final long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
