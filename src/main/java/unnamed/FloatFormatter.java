/*
 * Abstract base for turning a float value into display text.
 */
package unnamed;

public abstract class FloatFormatter {

    public FloatFormatter() {
    }

    public abstract String format(float value);
}
