/*
 * Holds a single mutable boolean that starts as false.
 */
package unnamed;

public final class FlagHolder {

    public boolean enabled;
}
