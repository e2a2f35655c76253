/*
 * Exposes one shared Tag, built once by the default factory when the class loads.
 */
package unnamed;

public final class DefaultTags {
    public static final Tag DEFAULT_TAG = TagFactory.defaults.create("", false);
}
