/*
 * Singleton NameSource whose name is always "SimpleNameSource".
 */
package unnamed;

public final class SimpleNameSource implements NameSource {
    public static final SimpleNameSource INSTANCE = new SimpleNameSource();

    public final String getName() {
        return SimpleNameSource.class.getSimpleName();
    }
}
