/*
 * Reports an unpaired surrogate, passing its index and the length to MessageTypes.buildMessage.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super(MessageTypes.buildMessage("Unpaired surrogate at index ", index, length, ""));
    }
}
