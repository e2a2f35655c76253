/*
 * Hands out a FutureResult through its single method.
 */
package unnamed;

public interface ResultSupplier {

    public FutureResult getFuture();
}
