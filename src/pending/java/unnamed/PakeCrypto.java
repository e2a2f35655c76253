package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Helpers for the PAKE exchange: curve constants, point encoding, hex conversion,
 * SHA-256 hashing and HKDF key derivation.
 */
public final class PakeCrypto {

    /** Version tag of the exchange. */
    public static final byte[] versionTag = "PAKE V1".getBytes(a31.d);

    public static final hp8 suite;
    public static final BigInteger order;
    public static final kd2 generator;
    public static final kd2 pointM;
    public static final kd2 pointN;
    public static final int[][] emptyTable;

    static {
        m curveHolder = (m) o65.a.get(gk7.c(""));
        hp8 parameters;
        if (curveHolder != null) {
            parameters = rt6.e(curveHolder);
        } else {
            parameters = null;
        }
        gp8 curveInfo = parameters.Y;
        suite = parameters;
        BigInteger suiteOrder = suite.F0;
        order = suiteOrder;
        generator = suite.Z.f();
        pointM = curveInfo.Y.e(hexToBytes(""));
        pointN = curveInfo.Y.e(hexToBytes(""));
        emptyTable = new int[][]{};
    }

    /**
     * Encodes a point as a single zero byte when it is at infinity, otherwise as
     * {@code 0x04 || X || Y} of the normalized point.
     */
    public static byte[] encodePoint(kd2 point) {
        kd2 normalized = point.k();
        if (normalized.g()) return new byte[1];
        int size;
        if (normalized.g()) {
            size = 1;
        } else {
            size = 1 + normalized.b.p() + normalized.d().p();
        }
        byte[] out = new byte[size];
        if (normalized.g()) {
            out[0] = 0x00;
            return out;
        }
        normalized = normalized.k();
        ve1 x = normalized.b;
        ve1 y = normalized.d();
        out[0] = 0x04;
        x.k(1, out);
        y.k(1 + x.p(), out);
        return out;
    }

    public static String sha256Hex(String s) {
        return toHex(sha256(s.getBytes(a31.a))).toUpperCase(Locale.ROOT);
    }

    public static byte[] sha256(byte[]... chunks) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] chunk : chunks) md.update(chunk);
            byte[] digest = md.digest();
            return digest;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * HKDF over a 32-byte HMAC digest; a null salt becomes 32 zero bytes.
     * Returns null when the input keying material is null.
     */
    public static byte[] hkdf(byte[] ikm, byte[] salt, byte[] info, int length) {
        tt6 hash = new tt6();
        kd3 hkdf = new kd3();
        ld3 digest = new ld3(hash);
        hkdf.a = digest;
        hkdf.b = 32;
        if (salt == null) {
            salt = new byte[32];
        }
        byte[] noSalt = null;
        if (ikm != null) {
            byte[] ikmCopy = j7a.b(ikm);
            byte[] saltCopy = salt.length != 0 ? j7a.b(salt) : noSalt;
            byte[] infoCopy = j7a.b(info);
            byte[] extractSalt = j7a.b(saltCopy);
            byte[] extractIkm = j7a.b(ikmCopy);
            if (extractSalt == null) {
                byte[] zeroKey = new byte[32];
                digest.b(new a74(32, zeroKey));
            } else {
                int saltLength = extractSalt.length;
                digest.b(new a74(saltLength, extractSalt));
            }
            digest.c(extractIkm.length, extractIkm);
            byte[] prk = new byte[32];
            digest.a(prk);
            digest.b(new a74(32, prk));
            hkdf.c = j7a.b(infoCopy);
            hkdf.e = 0;
            hkdf.d = new byte[32];
            byte[] out = new byte[length];
            if (length > 8160) {
                throw new uq1("HKDF may only be used for 255 * HashLen bytes of output");
            }
            hkdf.a();
            int offset = hkdf.e % 32;
            int copied = Math.min(32 - offset, length);
            System.arraycopy(hkdf.d, offset, out, 0, copied);
            hkdf.e += copied;
            int remaining = length - copied;
            while (remaining > 0) {
                hkdf.a();
                int chunk = Math.min(32, remaining);
                System.arraycopy(hkdf.d, 0, out, copied, chunk);
                hkdf.e += chunk;
                remaining -= chunk;
                copied += chunk;
            }
            return out;
        }
        kk.q("IKM (input keying material) should not be null");
        return null;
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
            kt4.l(16);
            out[i] = (byte) Integer.parseInt(pair, 16);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable it) throws T {
        throw (T) it;
    }
}
