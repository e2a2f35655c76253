/*
 * Immutable holder for one string reference, and null is not rejected.
 */
package unnamed;

public final class StringWrapper {
    public final String value;

    public StringWrapper(String value) {
        this.value = value;
    }
}
