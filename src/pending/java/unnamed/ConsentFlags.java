/*
 * A mutable ConsentState holding three public boolean flags, all false until set.
 */
package unnamed;

public final class ConsentFlags implements ConsentState {
    public boolean pending;
    public boolean enabled;
    public boolean locked;
}
