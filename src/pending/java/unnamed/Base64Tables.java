/*
 * Holds the 64-character standard Base64 alphabet (A–Z, a–z, 0–9, '+', '/') as bytes, built once
 * in the static initializer.
 */
package unnamed;

public abstract class Base64Tables
{
    public static final byte[] STANDARD_ALPHABET;

    static
    {
        ByteStringCompanion companion = ByteStringCompanion.INSTANCE;
        STANDARD_ALPHABET = ByteString2.makeBytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "0123456789+/").data;
        ByteString2.makeBytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + "0123456789" + "-_");
    }
}
