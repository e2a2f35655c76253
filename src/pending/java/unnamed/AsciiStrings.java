/*
 * Static helpers that treat strings as ASCII: byte conversion, and case changes that touch only
 * A–Z and a–z, leaving other characters as they are.
 */
package unnamed;

import java.security.AccessController;

public abstract class AsciiStrings {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        // Environment probe; the result is not used.
        try {
            String value = (String) AccessController.doPrivileged(new ProbeAction());
        } catch (Exception e) {
            try {
                String.format("%n", new Object[0]);
            } catch (Exception e2) {
            }
        }
    }

    public static byte[] toBytes(String str) {
        int length = str.length();
        byte[] bArr = new byte[length];
        for (int i = 0; i != length; i++) {
            // Keeps only the low 8 bits of each char: 'é' (0xE9) survives, but a char above 0xFF
            // loses its high byte.
            bArr[i] = (byte) str.charAt(i);
        }
        return bArr;
    }

    public static String toLowerCase(String str) {
        char[] charArray = str.toCharArray();
        boolean z = false;
        for (int i = 0; i != charArray.length; i++) {
            char c = charArray[i];
            // An offset of 32 maps 'A' (65) to 'a' (97); letters outside ASCII, such as 'Ä', stay
            // unchanged.
            if ('A' <= c && 'Z' >= c) {
                charArray[i] = (char) (c + 32);
                z = true;
            }
        }
        // Returns the original instance when no letter changed, so no new String is built.
        return z ? new String(charArray) : str;
    }

    public static String toUpperCase(String str) {
        char[] charArray = str.toCharArray();
        boolean z = false;
        for (int i = 0; i != charArray.length; i++) {
            char c = charArray[i];
            if ('a' <= c && 'z' >= c) {
                charArray[i] = (char) (c - 32);
                z = true;
            }
        }
        return z ? new String(charArray) : str;
    }
}
