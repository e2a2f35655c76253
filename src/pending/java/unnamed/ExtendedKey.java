package unnamed;

/**
 * Adds no members to ServiceLocator.
 */
public interface ExtendedKey extends ServiceLocator {
}
