/*
 * Holds a shared SharedCallback, built from the byte 29, as a static default.
 */
package unnamed;

public abstract class ByteDefaults {
    public static final SharedCallback DEFAULT_CODE = new SharedCallback((byte) 29);
}
