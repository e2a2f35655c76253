/*
 * Encodes each byte as two characters from a 16-character alphabet and decodes such pairs back.
 * encodeTable holds both digits for every byte value: index b gives the high-nibble character and
 * index b | 256 the low one. For byte 0xAB (171), entries 171 and 427 hold chars[10] and
 * chars[11].
 */
package unnamed;

import java.io.IOException;

public final class HexCodec extends BaseCodec {
    public final char[] encodeTable;

    public HexCodec(Alphabet alphabet) {
        super(alphabet, null);
        this.encodeTable = new char[512];
        Assertions2.checkArgument(alphabet.chars.length == 16);
        for (int i = 0; i < 256; i++) {
            char[] cArr = this.encodeTable;
            cArr[i] = alphabet.chars[i >>> 4];
            cArr[i | 256] = alphabet.chars[i & 15];
        }
    }

    @Override
    public final int decode(byte[] bArr, CharSequence charSequence) throws DecodingException {
        // Odd lengths are rejected because every byte needs two characters; bArr must hold at
        // least half the input length.
        if (charSequence.length() % 2 == 1) {
            StringBuilder sb = new StringBuilder("Invalid input length ");
            sb.append(charSequence.length());
            throw new DecodingException(sb.toString());
        }
        int i = 0;
        int i2 = 0;
        while (i < charSequence.length()) {
            int i3 = i + 2;
            // The first character of each pair supplies the high nibble and the second the low
            // nibble.
            bArr[i2] = (byte) ((this.alphabet.decodeChar(charSequence.charAt(i)) << 4) | this.alphabet.decodeChar(charSequence.charAt(i + 1)));
            i2++;
            i = i3;
        }
        return i2;
    }

    @Override
    public final void encode(StringBuilder sb, byte[] bArr, int i) throws IOException {
        Assertions2.checkPositionIndexes(0, i, bArr.length);
        for (int i2 = 0; i2 < i; i2++) {
            // Masking turns a negative byte into its unsigned value, so -1 becomes 255 before the
            // table lookup.
            int i3 = bArr[i2] & 255;
            sb.append(this.encodeTable[i3]);
            sb.append(this.encodeTable[i3 | 256]);
        }
    }
}
