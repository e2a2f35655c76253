/*
 * Turns any object into display text without letting a faulty toString escape to the caller.
 * Arrays print their elements and other objects use toString. Null prints as "null", while a
 * toString that returns null or throws gives a {class@identityHash: cause} form. appendHex writes
 * a long in hex with no leading zeros.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

public abstract class ObjectFormatter {

    public static final Locale ROOT_LOCALE = Locale.ROOT;

    public static String format(Object o) {
        try {
            if (o == null) {
                return "null";
            } else if (!o.getClass().isArray()) {
                String s = o.toString();
                if (s != null) {
                    return s;
                }

                return formatWithFallback(o, "toString() returned null");
            } else if (o instanceof int[]) {
                return Arrays.toString((int[]) o);
            } else if (o instanceof long[]) {
                return Arrays.toString((long[]) o);
            } else if (o instanceof byte[]) {
                return Arrays.toString((byte[]) o);
            } else if (o instanceof char[]) {
                return Arrays.toString((char[]) o);
            } else if (o instanceof short[]) {
                return Arrays.toString((short[]) o);
            } else if (o instanceof float[]) {
                return Arrays.toString((float[]) o);
            } else if (o instanceof double[]) {
                return Arrays.toString((double[]) o);
            } else {
               // Object arrays print each element with its own toString, not recursively through
               // format.
               return o instanceof boolean[] ? Arrays.toString((boolean[]) o) : Arrays.toString((Object[]) o);
            }
        } catch (RuntimeException e) {
            String cause;
            try {
                cause = e.toString();
            } catch (RuntimeException e1) {
                cause = e.getClass().getSimpleName();
            }

            return formatWithFallback(o, cause);
        }
    }

    public static void appendHex(StringBuilder sb, long x, boolean upperCase) {
        if(x == 0L) {
            sb.append('0');
        } else {
            String alphabet = upperCase == true ? "0123456789ABCDEF" : "0123456789abcdef";

            // Starts at the nibble holding the highest set bit. For 0x1F, 63 − 59 = 4, which stays
            // 4 after masking, giving the digits 1 then F. A negative value has no leading zeros,
            // so it prints all 16 digits.
            for(int i = 63 - Long.numberOfLeadingZeros(x) & -4; i >= 0; i -= 4) {
                int digit = (int)(x >>> i & 15L);
                sb.append(alphabet.charAt(digit));
            }
        }

    }

    public static String formatWithFallback(Object o, String cause) {
        String clsName = o.getClass().getName();
        int idHash = System.identityHashCode(o);
        int length = CodeMapper.sumLengths(clsName.length(), 2, String.valueOf(idHash).length(), 2, String.valueOf(cause).length());
        StringBuilder sb = (new StringBuilder(length + 1)).append('{').append(clsName).append('@').append(idHash).append(": ").append(cause).append('}');
        return sb.toString();
    }
}
