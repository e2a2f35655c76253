/*
 * Declares a single method that yields a float on each call.
 */
package unnamed;

public interface FloatSupplier {
    float getValue();
}
