/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package unnamed;

public final class PreconditionException extends RuntimeException {
    public PreconditionException(String str) {
        super(str);
    }
}
