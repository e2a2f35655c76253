/*
 * A future function that never returns normally: it casts its input to StatusException and throws
 * a MappedStatusException carrying the status code, the message and the original exception.
 */
package unnamed;

public final class ErrorMapper implements FutureFunction {
    public static final ErrorMapper INSTANCE = new ErrorMapper();

    @Override
    public final ListenableFuture apply(Object obj) {
        StatusException exception = (StatusException) obj;
        throw new MappedStatusException(exception.status.code, exception.getMessage(), exception);
    }
}
