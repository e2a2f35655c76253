/*
 * Holds a failure cause that the getClass call forces to be non-null; FAILURE is one shared
 * instance.
 */
package unnamed;

public final class FailedResult {
  public static final FailedResult FAILURE = new FailedResult(new FailureException("Failure occurred while trying to finish a future.", (byte) 4));

  public final Throwable cause;

  public FailedResult(Throwable cause) {
    cause.getClass();
    this.cause = cause;
  }
}
