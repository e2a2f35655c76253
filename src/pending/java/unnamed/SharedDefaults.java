/*
 * Holds one shared SourceEntry built from the main shared source and the value 6.
 */
package unnamed;

public final class SharedDefaults {

    public static final SourceEntry DEFAULT;

    static {
        SharedSource source = SharedSources.MAIN;
        DEFAULT = new SourceEntry(source, 6);
    }
}
