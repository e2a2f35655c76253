package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the Tapo P2P stream (TapoTalkSession, TapoChunkedInputStream): the HTTP-style
 * lines and headers of the multipart stream, digest parameters, and the AES-CBC ciphers and
 * digests of its stream encryption.
 */
public final class TapoStreamUtils {
    private static final int MAX_LINE = 8192;

    private TapoStreamUtils() {
    }

    /** A 16-byte AES key or IV for the label ("key" or "iv"): SHA-256 over label and secret. */
    public static byte[] deriveKey(String label, byte[] secret) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(label.getBytes(StandardCharsets.UTF_8));
            digest.update(secret);
            byte[] out = new byte[16];
            System.arraycopy(digest.digest(), 0, out, 0, 16);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC with PKCS#5 padding; mode is Cipher.ENCRYPT_MODE (1) or Cipher.DECRYPT_MODE (2). */
    public static Cipher createCipher(byte[] key, byte[] iv, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The digest of the UTF-8 text with the named algorithm ("MD5", "SHA-256"). */
    public static byte[] digestBytes(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The digest of the UTF-8 text as lower-case hex. */
    public static String hexDigest(String algorithm, String text) {
        byte[] digest = digestBytes(algorithm, text);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hmacSha256(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parameters of an authentication header such as
     * {@code Digest realm="x", nonce="y", qop=auth}: the scheme word is skipped, keys are
     * kept as given, quoted values are unquoted.
     */
    public static LinkedHashMap<String, String> parseParams(String header) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String rest = header.trim();
        int space = rest.indexOf(' ');
        int eq = rest.indexOf('=');
        if (space > 0 && (eq < 0 || space < eq)) {
            rest = rest.substring(space + 1);
        }
        int i = 0;
        int n = rest.length();
        while (i < n) {
            while (i < n && (rest.charAt(i) == ',' || rest.charAt(i) == ' ')) i++;
            int keyStart = i;
            while (i < n && rest.charAt(i) != '=' && rest.charAt(i) != ',') i++;
            String key = rest.substring(keyStart, i).trim();
            String value = "";
            if (i < n && rest.charAt(i) == '=') {
                i++;
                if (i < n && rest.charAt(i) == '"') {
                    int end = rest.indexOf('"', i + 1);
                    if (end < 0) end = n;
                    value = rest.substring(i + 1, end);
                    i = Math.min(n, end + 1);
                } else {
                    int valueStart = i;
                    while (i < n && rest.charAt(i) != ',') i++;
                    value = rest.substring(valueStart, i).trim();
                }
            }
            if (key.length() > 0) params.put(key, value);
        }
        return params;
    }

    /**
     * One line without its CR LF. The end of the stream throws EOFException. With
     * retryOnTimeout a read timeout before any byte of the line returns "" (the caller reads
     * again); otherwise it is thrown.
     */
    public static String readLine(InputStream in, boolean retryOnTimeout) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b;
            try {
                b = in.read();
            } catch (SocketTimeoutException e) {
                if (retryOnTimeout && line.size() == 0) return "";
                throw e;
            }
            if (b < 0) throw new EOFException("Tapo stream closed");
            if (b == '\n') break;
            if (line.size() >= MAX_LINE) throw new IOException("Tapo stream line too long");
            line.write(b);
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length;
        if (length > 0 && bytes[length - 1] == '\r') length--;
        try {
            return new String(bytes, 0, length, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads and drops one line. */
    public static void skipLine(InputStream in) throws IOException {
        readLine(in, false);
    }

    /** Header lines up to the empty line; names in lower case, values trimmed. */
    public static LinkedHashMap<String, String> readHeaders(InputStream in) throws IOException {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        for (int count = 0; count < 100; count++) {
            String line = readLine(in, false);
            if (line.length() == 0) return headers;
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        throw new IOException("Too many Tapo stream headers");
    }

    /**
     * Decodes one 4-bit IMA ADPCM code (the Tapo stream's audio, VideoStreamThread): updates the
     * predictor and step index and writes the 16-bit sample, low byte first, at outputIndex.
     */
    public static void adpcmStep(ShortRef stepIndex, ShortRef predictor, byte[] output, ShortRef outputIndex, int code) {
        int step = AdpcmEncoder.STEP_SIZES[stepIndex.value];
        int diff = step >> 3;
        if ((code & 4) != 0) diff += step;
        if ((code & 2) != 0) diff += step >> 1;
        if ((code & 1) != 0) diff += step >> 2;
        int sample = (code & 8) != 0 ? predictor.value - diff : predictor.value + diff;
        sample = Math.max(-32768, Math.min(32767, sample));
        predictor.value = sample;
        stepIndex.value = Math.max(0, Math.min(88, stepIndex.value + AdpcmEncoder.INDEX_ADJUST[code & 7]));
        output[outputIndex.value++] = (byte) sample;
        output[outputIndex.value++] = (byte) (sample >> 8);
    }
}
