/*
 * Holds one shared KeyFormat default, built once when the class loads.
 */
package unnamed;

public abstract class Constants2 {
    public static final KeyFormat defaultInstance;

    static {
        defaultInstance = new KeyFormat((byte) 7);
    }
}
