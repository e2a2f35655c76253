package unnamed;

/**
 * A stream or source that can describe its current status as text for the info overlay.
 */
public interface StatusDescriber {
    String describe();
}
