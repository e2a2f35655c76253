/*
 * Unchecked exception carrying only a message, usable wherever an IllegalArgumentException is
 * expected.
 */
package unnamed;

public final class InvalidArgumentException extends IllegalArgumentException {
    public InvalidArgumentException(String str) {
        super(str);
    }
}
