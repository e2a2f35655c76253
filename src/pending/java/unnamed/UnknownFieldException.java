/*
 * Carries a message formatted from the unknown field index and a fixed prefix.
 */
package unnamed;

public final class UnknownFieldException extends BaseException {
    public UnknownFieldException(int i) {
        super(MessageBuilder2.format(i, "An unknown field for index "));
    }
}
