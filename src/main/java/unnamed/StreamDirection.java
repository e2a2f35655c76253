/*
 * Stream directions whose toString returns the stored value rather than the constant name.
 */
package unnamed;

public enum StreamDirection {
    IN("in"),
    OUT("out"),
    INV("");

    public final String value;

    StreamDirection(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }
}
