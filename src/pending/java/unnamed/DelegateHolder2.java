/*
 * Holds one SerialExecutor2 reference, fixed at construction and publicly readable.
 */
package unnamed;

public final class DelegateHolder2 {
    public final SerialExecutor2 delegate;

    public DelegateHolder2(SerialExecutor2 delegate) {
        this.delegate = delegate;
    }
}
