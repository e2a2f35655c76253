/*
 * Base-16 encoding over a 16-character alphabet. A 512-entry table maps each byte value to its two
 * digit characters; encodeTo writes two characters per byte, and decodeTo turns character pairs
 * back into bytes through the alphabet.
 */
package unnamed;

import java.io.IOException;

public final class HexEncoding extends AlphabetEncoding {
    /**
     * Entries 0-255 hold a byte's high-nibble digit; entries 256-511 hold its low-nibble digit.
     */
    public final char[] hexChars = new char[512];

    public HexEncoding(EncodingAlphabet alphabet) {
        super(alphabet, null);
        Preconditions2.checkArgument(alphabet.chars.length == 16);
        char[] chars = alphabet.chars;
        // E.g. i = 0xAB (171): hexChars[171] = chars[10] and hexChars[171 | 256 = 427] =
        // chars[11].
        for (int i = 0; i < 256; i++) {
            this.hexChars[i] = chars[i >>> 4];
            this.hexChars[i | 256] = chars[i & 15];
        }
    }

    @Override
    public final void encodeTo(StringBuilder appendable, byte[] bArr, int i) throws IOException {
        // Ensures i does not exceed the array length, so only the first i bytes are encoded.
        Preconditions2.checkPositionIndexes(0, i, bArr.length);
        for (int index = 0; index < i; index++) {
            // Masking with 255 maps negative bytes into 0-255 before indexing, e.g. -1 becomes
            // 255.
            int i2 = bArr[index] & 255;
            appendable.append(this.hexChars[i2]);
            appendable.append(this.hexChars[i2 | 256]);
        }
    }

    @Override
    public final int decodeTo(byte[] bArr, CharSequence charSequence) throws DecodingFailure {
        // Odd lengths throw before anything is written; an empty sequence returns 0.
        if (charSequence.length() % 2 == 1) {
            int length = charSequence.length();
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(length).length() + 21);
            throw new DecodingFailure(Util.appendWithInt(length, "Invalid input length ", stringBuilder));
        }
        int i = 0;
        int i2 = 0;
        while (i < charSequence.length()) {
            // High digit shifted left 4 and OR'd with the low digit; the caller's array must hold
            // at least length/2 bytes.
            bArr[i2] = (byte) (this.alphabet.decode(charSequence.charAt(i)) << 4 | this.alphabet.decode(charSequence.charAt(i + 1)));
            i += 2;
            i2++;
        }
        return i2;
    }

    @Override
    public final AlphabetEncoding withAlphabet(EncodingAlphabet alphabet, Character c) {
        return new HexEncoding(alphabet);
    }
}
