/*
 * Single-method callback that passes one untyped value to its receiver.
 */
package unnamed;

public interface Callback {
    void accept(Object value);
}
