/*
 * Declares a prepare step and a release step for implementers.
 */
package unnamed;

public interface Lifecycle {
    void prepare();

    void release();
}
