/*
 * Subclass of InsetsConsumerApi35 that only forwards an optional insets argument to the
 * superclass.
 */
package unnamed;

public final class DefaultKmHolder extends InsetsConsumerApi35 {
    public DefaultKmHolder(WindowInsetsCompat2 windowInsetsCompat) {
        super(windowInsetsCompat);
    }

    public DefaultKmHolder() {
    }
}
