/*
 * Holds one TriFunction in a final field for later use.
 */
package unnamed;

public final class SourceHolder2 {
    public final TriFunction source;

    public SourceHolder2(TriFunction source) {
        this.source = source;
    }
}
