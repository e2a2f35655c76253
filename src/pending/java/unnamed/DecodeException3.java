/*
 * Decoding failure that passes its message, optional cause and byte code straight to CodecFailure.
 */
package unnamed;

public final class DecodeException3 extends CodecFailure {

    public DecodeException3(String message, byte code) {
        super(message, code);
    }

    public DecodeException3(String message, Throwable cause, byte code) {
        super(message, cause, code);
    }

    public DecodeException3(Throwable cause, byte code) {
        super(cause, code);
    }
}
