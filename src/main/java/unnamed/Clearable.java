/*
 * Declares a single clear() operation for implementing types to supply.
 */
package unnamed;

public interface Clearable {
    void clear();
}
