/*
 * Immutable wrapper that carries the Throwable behind a failure.
 */
package unnamed;

public final class Failure
{
    public final Throwable cause;

    public Failure(Throwable cause)
    {
        this.cause = cause;
    }

    static
    {
        new Failure(new FutureFailureException("Failure occurred while trying to finish a future.", (byte) 0));
    }
}
