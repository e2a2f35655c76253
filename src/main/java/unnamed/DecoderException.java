package unnamed;

/**
 * A video decoder that cannot be set up or fails while decoding; callers switch to another decoder.
 */
public final class DecoderException extends Exception {
    public DecoderException(String message) {
        super(message);
    }
}
