/*
 * A single-method callback that maps one int value to another int.
 */
package unnamed;

public interface IntTransform {
    int transform(int i);
}
