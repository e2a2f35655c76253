package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

import kotlin.text.Charsets;
import kotlin.text.CharsKt;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.params.HKDFParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Helpers for the PAKE exchange: curve constants, point encoding, hex conversion,
 * SHA-256 hashing and HKDF key derivation.
 */
public final class PakeCrypto {

    /** Version tag of the exchange. */
    public static final byte[] versionTag = "PAKE V1".getBytes(Charsets.UTF_16LE);

    public static final X9ECParameters suite;
    public static final BigInteger order;
    public static final ECPoint generator;
    public static final ECPoint pointM;
    public static final ECPoint pointN;
    public static final int[][] emptyTable;

    static {
        X9ECParameters parameters = CustomNamedCurves.getByName("");
        ECCurve curveInfo = parameters.getCurve();
        suite = parameters;
        order = suite.getN();
        generator = suite.getG();
        pointM = curveInfo.decodePoint(hexToBytes(""));
        pointN = curveInfo.decodePoint(hexToBytes(""));
        emptyTable = new int[][]{};
    }

    /**
     * Encodes a point as a single zero byte when it is at infinity, otherwise as
     * {@code 0x04 || X || Y} of the normalized point.
     */
    public static byte[] encodePoint(ECPoint point) {
        ECPoint normalized = point.normalize();
        if (normalized.isInfinity()) return new byte[1];
        int size;
        if (normalized.isInfinity()) {
            size = 1;
        } else {
            size = 1 + normalized.getAffineXCoord().getEncodedLength() + normalized.getAffineYCoord().getEncodedLength();
        }
        byte[] out = new byte[size];
        if (normalized.isInfinity()) {
            out[0] = 0x00;
            return out;
        }
        normalized = normalized.normalize();
        ECFieldElement x = normalized.getAffineXCoord();
        ECFieldElement y = normalized.getAffineYCoord();
        out[0] = 0x04;
        x.encodeTo(out, 1);
        y.encodeTo(out, 1 + x.getEncodedLength());
        return out;
    }

    public static String sha256Hex(String s) {
        return toHex(sha256(s.getBytes(Charsets.UTF_8))).toUpperCase(Locale.ROOT);
    }

    public static byte[] sha256(byte[]... chunks) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] chunk : chunks) md.update(chunk);
            return md.digest();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * HKDF over a 32-byte HMAC digest; a null salt becomes 32 zero bytes.
     * Returns null when the input keying material is null.
     */
    public static byte[] hkdf(byte[] ikm, byte[] salt, byte[] info, int length) {
        // HKDF-SHA256 (RFC 5869) on BouncyCastle; an empty salt counts as none (32 zero bytes),
        // a null IKM is refused and more than 255 * 32 bytes throws DataLengthException.
        if (salt == null) {
            salt = new byte[32];
        }
        HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA256Digest());
        hkdf.init(new HKDFParameters(ikm, salt.length != 0 ? salt : null, info));
        byte[] out = new byte[length];
        hkdf.generateBytes(out, 0, length);
        return out;
    }

    public static byte[] repeatToLength(int length, byte[] seed) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) out[i] = seed[i % seed.length];
        return out;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) sb.append(String.format("", b));
        return sb.toString();
    }

    /**
     * Encodes {@code length} characters from {@code value}, six bits per character taken
     * least significant first, using the alphabet {@code ./0-9A-Za-z}.
     */
    public static String encodeBase64Like(int value, int length) {
        final String ALPHABET =
                "./" + "0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz";

        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(ALPHABET.charAt(value & 0b111111));
            value >>>= 6;
        }
        return out.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int offset = i << 1;
            String pair = hex.substring(offset, offset + 2);
            CharsKt.checkRadix(16);
            out[i] = (byte) Integer.parseInt(pair, 16);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable it) throws T {
        throw (T) it;
    }
}
