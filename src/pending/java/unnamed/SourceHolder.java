/*
 * Holds one nw2 reference, assigned once in the constructor and never changed.
 */
package unnamed;

public final class SourceHolder {
    public final nw2 source;

    public SourceHolder(nw2 source) {
         this.source = source;
    }
}
