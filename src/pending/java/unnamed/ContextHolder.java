/*
 * Holds one JourneyContext in a final field.
 */
package unnamed;

public final class ContextHolder {
    public final JourneyContext journey;

    public ContextHolder(JourneyContext journey) {
        this.journey = journey;
    }
}
