/*
 * Failure handler whose handleFailure always throws a NullPointerException (throw null) and never
 * returns a result.
 */
package unnamed;

public final class FailureHandler extends ErrorHandlerBase {
    @Override
    public boolean handleFailure(Throwable errorData) {
        throw null;
    }
}
