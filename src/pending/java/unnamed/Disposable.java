/*
 * Contract for a releasable resource that reports whether dispose has happened.
 */
package unnamed;

public interface Disposable {
    boolean isDisposed();
    void dispose();
}
