/*
 * Tag subclass carrying one string set at construction.
 */
package unnamed;

public final class TaggedString extends TagBase {
    public final String value;

    public TaggedString(String value) {
        this.value = value;
    }
}
