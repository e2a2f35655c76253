/*
 * Holds a single DrmEventListener in a final field.
 */
package unnamed;

public final class Wrapper {
    public final DrmEventListener inner;

    public Wrapper(DrmEventListener inner) {
        this.inner = inner;
    }
}
