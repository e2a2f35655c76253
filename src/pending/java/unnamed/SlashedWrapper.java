/*
 * A Cut whose string form wraps its endpoint in slashes, e.g. endpoint 5 prints as /5\.
 */
package unnamed;

public final class SlashedWrapper extends Cut {

    public SlashedWrapper(Comparable c) {
        super(c);
    }

    @Override
    public final String toString() {
        return "/" + this.endpoint + "\\";
    }
}
