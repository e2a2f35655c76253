/*
 * Static helpers with no shared state: assertion checks that throw AssertionError with formatted
 * expected/actual messages, NaN-rejecting rounding, detection of key H.264/H.265 NAL units, hex
 * encoding of digests, a byte-by-byte line reader and a camera log prefix. The assertion methods
 * all end in fail, which always throws.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.google.android.gms.common.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class CoreUtils {

    public static int roundFloat(float f) {
        if (!Float.isNaN(f)) {
            return Math.round(f);
        }
        // NaN has no integer value, so it is rejected here; Math.round would otherwise quietly
        // give 0.
        Preconditions.throwIllegalArgument("Cannot round NaN value.");
        return 0;
    }

    public static final String cameraLogPrefix(CameraSettings cameraSettings) {
        // Calling getClass on a null settings object throws NullPointerException before any string
        // is built.
        cameraSettings.getClass();
        return Strings.concat("[ONVIF] [", cameraSettings.name, "] ");
    }

    public static void assertLongEquals(long expected, long actual) {
        if (expected != actual) {
            fail(buildAssertMessage(null, expected, actual));
            throw null;
        }
    }

    public static void assertNotNull(Object actual, String message) {
        assertTrue(message, actual != null);
    }

    public static void assertNull(Object object, String message) {
        if (object != null) {
            // A null message adds no prefix, and a non-null one is joined to the text by a single
            // space.
            String prefix = message != null ? message.concat(" ") : "";
            fail(new StringBuilder(prefix)
                    .append("expected null, but was:<").append(object).append(">").toString());
            throw null;
        }
    }

    public static void fail(String message) {
        // A null message yields an AssertionError with no detail message.
        if (message == null) {
            throw new AssertionError();
        }
        throw new AssertionError(message);
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            fail(message);
            throw null;
        }
    }

    // 2: H.265 parameter set or IRAP fragment, 1: H.264 SPS or SPS/IDR fragment, 0: anything else
    public static int detectKeyNalUnit(int offset, int length, byte[] data) {
        // Three bytes are required because a fragmentation unit's type is read from the third
        // byte.
        if (length >= 3) {
            byte first = data[offset];
            int firstUnsigned = first & 0xff;
            byte second = data[offset + 1];
            int secondUnsigned = second & 0xff;
            // The top bit is the forbidden zero bit in both codecs, so a set bit means the data is
            // not treated as a key unit.
            if ((first & 0x80) == 0) {
                // For 0x42 0x01, (0x42 >>> 1) & 0x3f gives 33, an SPS, and the method returns 2.
                int hevcType = firstUnsigned >>> 1 & 0x3f;
                // A second header byte of 1 means layer 0 and the lowest temporal id.
                if (secondUnsigned == 1) {
                    if (32 <= hevcType && hevcType < 35) {
                        return 2;
                    }
                    if (hevcType == 49) {
                        int fragmentType = data[offset + 2] & 0x3f;
                        // Types 32 to 34 are parameter sets and 16 to 21 are IRAP pictures, read
                        // from the fragmentation header's low six bits.
                        if (32 <= fragmentType && fragmentType < 35 || 16 <= fragmentType && fragmentType < 22) {
                            return 2;
                        }
                    }
                }
                // When the H.265 checks fail, the byte is read as an H.264 header; for 0x67 the
                // type is 7 (SPS), so the method returns 1.
                int avcType = first & 0x1f;
                if (avcType != 7) {
                    if (avcType != 28) {
                        return 0;
                    }
                    // For an FU-A unit (type 28), the fragmented type is in the second byte; only
                    // SPS (7) and IDR (5) count.
                    int avcFragmentType = second & 0x1f;
                    if (avcFragmentType != 7 && avcFragmentType != 5) {
                        return 0;
                    }
                }
                return 1;
            }
        }
        return 0;
    }

    public static String buildAssertMessage(String message, Object object, Object object2) {
        String string = (message == null || "".equals(message)) ? "" : message.concat(" ");
        String str = String.valueOf(object2);

        String finalMessage;
        // When both values print the same, such as Integer 5 and Long 5, each value is shown with
        // its class name so the difference is visible.
        if (String.valueOf(object).equals(str)) {
            finalMessage = Util.newBuilderWith(string, "expected: ")
                    .append(describeValue(object, String.valueOf(object)))
                    .append(" but was: ")
                    .append(describeValue(object2, str))
                    .toString();
            return finalMessage;
        }
        finalMessage = Strings.builderOf(string, "expected:<", String.valueOf(object), "> but was:<", str)
                .append(">").toString();
        return finalMessage;
    }

    public static String describeValue(Object object, String str) {
        String str2 = object == null ? "null" : object.getClass().getName();
        return MessageTypes.concat(str2, "<", str, ">");
    }

    public static String yesNo(boolean z) {
        if (z) {
            return "yes";
        }
        return "no";
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (
                byte b : bytes
        ) {
            // Masking with 255 maps negative bytes to 0-255, so -1 prints as "ff", two characters
            // per byte.
            sb.append(String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(b & 255)}, 1)));
        }
        return sb.toString();
    }

    public static String digestHex(String algorithm, String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        byte[] data = input.getBytes(kotlin.text.Charsets.UTF_8);
        byte[] hash = md.digest(data);
        // Locale.ROOT keeps the uppercasing free of locale-specific rules, while md5Hex keeps
        // lowercase output.
        return toHexString(hash).toUpperCase(Locale.ROOT);
    }

    public static String md5Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] data = input.getBytes(kotlin.text.Charsets.UTF_8);
        byte[] hash = md.digest(data);
        return toHexString(hash);
    }

    public static String readLine(InputStream inputStream) throws IOException {
        StringBuilder linebuilder = new StringBuilder();
        while (true) {
            // Reading single bytes consumes nothing past the newline, leaving the rest of the
            // stream for the next call.
            int recv = inputStream.read();
            if (recv < 0) {
                break;
            } else if (recv == '\n') {
                return linebuilder.toString();
            } else if (recv != '\r') {
               linebuilder.append((char) recv);
            }
        }
        // End of stream before a newline counts as a closed connection, and any partial line is
        // discarded.
        ErrorLog.throwIoError("Connection closed");
        return null;
    }

    public static int roundDouble(double d) {
        if (!Double.isNaN(d)) {
            // Math.round returns a long, and casting it to int would wrap, so 3e9 is clamped to
            // Integer.MAX_VALUE instead.
            if (d > 2147483647d) {
                return Integer.MAX_VALUE;
            }
            if (d < -2147483648d) {
                return Integer.MIN_VALUE;
            }
            return (int) Math.round(d);
        }
        Preconditions.throwIllegalArgument("Cannot round NaN value.");
        return 0;
    }

}
