/*
 * Declares a single method that supplies a ResultFuture.
 */
package unnamed;

public interface FutureProvider {

    public ResultFuture provideResult();
}
