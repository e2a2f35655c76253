/*
 * Runs the ChaCha permutation on 16 int words. chachaBlock lays out CONSTANTS, eight key words and
 * four nonce words, runs 20 rounds without adding the input back, and returns words 0–3 and 12–15
 * of the result as eight ints. toIntArray turns little-endian bytes into such words.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

public abstract class ChaChaCore {
    public static final int[] CONSTANTS = toIntArray(new byte[]{});

    public static int[] toIntArray(byte[] bytes) {
        // Only lengths divisible by four are accepted, so 32 bytes give 8 words. Otherwise
        // Checks.failArgument is called, and null is returned if that call returns.
        if ((bytes.length & 3) == 0) {
            IntBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
            int[] words = new int[buffer.remaining()];
            buffer.get(words);
            return words;
        }
        Checks.failArgument("invalid input length");
        return null;
    }

    public static int[] chachaBlock(int[] key, int[] nonce) {
        int[] state = new int[16];
        System.arraycopy(CONSTANTS, 0, state, 0, CONSTANTS.length);
        System.arraycopy(key, 0, state, CONSTANTS.length, 8);
        state[12] = nonce[0];
        state[13] = nonce[1];
        state[14] = nonce[2];
        state[15] = nonce[3];
        doubleRound(state);
        // Moves the last row into slots 4–7 so that copying the first eight words yields rows 0
        // and 3.
        state[4] = state[12];
        state[5] = state[13];
        state[6] = state[14];
        state[7] = state[15];
        return Arrays.copyOf(state, 8);
    }

    public static void quarterRound(int i, int i1, int i2, int i3, int[] state) {
        state[i] = state[i] + state[i1];
        state[i3] = state[i3] ^ state[i];
        // A negative shift distance uses only its low five bits, so >>> -16 is >>> 16 and the line
        // is a 32-bit left rotate by 16.
        state[i3] = (state[i3] << 16) | (state[i3] >>> -16);
        state[i2] = state[i2] + state[i3];
        state[i1] = state[i1] ^ state[i2];
        state[i1] = (state[i1] << 12) | (state[i1] >>> -12);
        state[i] = state[i] + state[i1];
        state[i3] = state[i3] ^ state[i];
        state[i3] = (state[i3] << 8) | (state[i3] >>> -8);
        state[i2] = state[i2] + state[i3];
        state[i1] = state[i1] ^ state[i2];
        state[i1] = (state[i1] << 7) | (state[i1] >>> -7);
    }

    public static void doubleRound(int[] state) {
        // Ten passes of four column and four diagonal quarter rounds make 20 rounds.
        for (int i = 0; i < 10; i++) {
            quarterRound(0, 4, 8, 12, state);
            quarterRound(1, 5, 9, 13, state);
            quarterRound(2, 6, 10, 14, state);
            quarterRound(3, 7, 11, 15, state);
            quarterRound(0, 5, 10, 15, state);
            quarterRound(1, 6, 11, 12, state);
            quarterRound(2, 7, 8, 13, state);
            quarterRound(3, 4, 9, 14, state);
        }
    }
}
