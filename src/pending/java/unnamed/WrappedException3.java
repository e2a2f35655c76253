/*
 * Exception that keeps only the message; the details are validated and not stored.
 */
package unnamed;

public final class WrappedException3 extends Exception {
    public WrappedException3(String message, ErrorDetails details) {
        super(message);
        ImmutableCollection2.validate(details);
    }
}
