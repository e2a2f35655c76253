package unnamed;

/**
 * Decides whether the playback controls may step to the next item.
 */
public interface NavigationHandler {
    boolean canMoveNext();
}
