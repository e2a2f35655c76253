package unnamed;

/**
 * One byte as two hex digits, for joining byte arrays into text (EufyCrypto): kind 14 the RSA key's
 * first bytes in a log line, kind 15 the digest text of the key derivation, kind 16 a slice of a
 * buffer. The form is the app's own (CoreUtils.toHexString): lowercase, two characters per byte.
 */
public final class ByteKeyCodec implements kotlin.jvm.functions.Function1<Byte, CharSequence> {
    public final byte kind;

    public ByteKeyCodec(byte kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Byte value) {
        return String.format("%02x", value.byteValue() & 255);
    }
}
