package unnamed;

import java.io.IOException;

/**
 * Small converters, one kind each (the kind byte is the caller's):
 * 0, 1, 2: Xiaomi camera commands (CameraControlHandler mode 4, run on the camera's XiaomiCamera):
 *    0 night vision off, 1 night vision auto, 2 reboot; the camera's reboot request is not in the
 *    code, so kind 2 fails plainly;
 * 14, 15, 16: one byte as two hex digits, for joining byte arrays into text (EufyCrypto): 14 the
 *    RSA key's first bytes in a log line, 15 the digest text of the key derivation, 16 a slice of a
 *    buffer. The form is the app's own (CoreUtils.toHexString): lowercase, two characters per byte.
 */
public final class ByteKeyCodec implements Converter {
    public final byte kind;

    public ByteKeyCodec(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object convert(Object value) {
        switch (this.kind) {
            case 0:
                ((XiaomiCamera) value).setNightVision(SwitchMode.OFF);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((XiaomiCamera) value).setNightVision(SwitchMode.AUTO);
                return kotlin.Unit.INSTANCE;
            case 2:
                throw sneakyThrow(new IOException("Xiaomi camera reboot is not available: its request is not in the code"));
            default:
                return String.format("%02x", ((Byte) value).byteValue() & 255);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
