/*
 * Decodes one row of a Code 39 barcode from a row of black and white pixels. decodeRow slides a
 * window of nine run widths along the row until the widths form the start pattern with clear space
 * before it, then decodes each following nine-run group through widthsToPattern and the pattern
 * table until it meets the stop character. The stop is dropped, an optional modulo-43 check
 * character is verified and removed, and the text is returned with the centres of the start and
 * stop patterns as its two points. The counters and decodedChars fields are scratch buffers reset
 * at the start of every call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

public final class Code39Reader extends LinearBarcodeReader
{
    /**
     * Entry i matches character i of the alphabet string used in decodeRow; there are 43 entries,
     * and a pattern found here decodes to that character.
     */
    public static final int[] CODE39_PATTERNS = { 52, 289, 97, 352, 49, 304, 112, 37, 292, 100, 265, 73, 328, 25, 280, 88, 13, 268, 76, 28, 259, 67, 322, 19, 274, 82, 7, 262, 70, 22, 385, 193, 448, 145, 400, 208, 133, 388, 196, 168, 162, 138, 42 };
    public final StringBuilder decodedChars;
    /**
     * Nine widths per character: five bars and four spaces, alternating and starting with a bar.
     */
    public final int[] counters;
    /**
     * When true, the last decoded data character is a check character that must match the
     * modulo-43 sum of the others.
     */
    public final boolean usingCheckDigit;

    public Code39Reader(final boolean usingCheckDigit) {
        super();
        this.usingCheckDigit = usingCheckDigit;
        this.decodedChars = new StringBuilder(20);
        this.counters = new int[9];
    }

    // Returns the bit pattern of the three wide elements, or -1 if the widths don't form one
    public static int widthsToPattern(final int[] array) {
        final int length = array.length;
        int index = 0;
        int maxNarrow = 0;
        // Raises a width threshold until exactly three elements lie above it; for widths
        // {1,1,3,1,3,1,1,3,1} the threshold is 1, the wide elements sit at indices 2, 4 and 7, and
        // the pattern is 64+16+2 = 82.
        while (true) {
            int minCounter = Integer.MAX_VALUE;
            for (final int counter : array) {
                if (counter < minCounter && counter > maxNarrow) {
                    minCounter = counter;
                }
            }
            int wideCount = 0;
            int pattern = 0;
            int totalWide = 0;
            for (int j = 0; j < length; ++j) {
                final int counter = array[j];
                if (counter > minCounter) {
                    // The first element maps to the most significant of the nine bits, so index 2
                    // of nine sets bit 6.
                    pattern |= 1 << length - 1 - j;
                    ++wideCount;
                    totalWide += counter;
                }
            }
            if (wideCount == 3) {
                for (; index < length && wideCount > 0; ++index) {
                    final int counter = array[index];
                    if (counter > minCounter) {
                        --wideCount;
                        // A wide element at least half of the three wide widths together rejects
                        // the group; wide widths 2, 2 and 6 give 12 >= 10 and return -1.
                        if (counter << 1 >= totalWide) {
                            return -1;
                        }
                    }
                }
                return pattern;
            }
            // Fewer than three wide elements, including zero when all widths are equal, can never
            // form a character; more than three raises the threshold to the current minimum and
            // counts again.
            if (wideCount <= 3) {
                return -1;
            }
            maxNarrow = minCounter;
        }
    }

    @Override
    public final ScanResult decodeRow(final int rowNumber, final BitRow row, final Map hints) throws NotFoundException, ChecksumException {
        final int[] counters = this.counters;
        Arrays.fill(counters, 0);
        final StringBuilder decodedChars = this.decodedChars;
        decodedChars.setLength(0);
        final int width = row.size;
        // Scanning starts at the first set pixel, so the first counted run is always a bar.
        int i = row.nextSet(0);
        final int length = counters.length;
        boolean isWhite = false;
        int counterPosition = 0;
        int patternStart = i;
        for (; i < width; i++) {
            // A pixel of the colour being counted extends the current run; a change of colour
            // closes it.
            if (row.get(i) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == length - 1) {
                    // start character found with quiet zone before it
                    if (widthsToPattern(counters) == 148 && row.isRangeClear(Math.max(0, patternStart - (i - patternStart) / 2), patternStart)) {
                        final int[] start = { patternStart, i };
                        // Decoding begins at the first bar after the start pattern, so the start
                        // character is never appended.
                        int nextStart = row.nextSet(start[1]);
                        final int end = row.size;
                        while (true) {
                            // The counters are then read as the nine widths that begin at
                            // nextStart.
                            recordPattern(nextStart, row, counters);
                            final int pattern = widthsToPattern(counters);
                            if (pattern < 0) {
                                throw NotFoundException.getInstance();
                            }
                            int j = 0;
                            char decodedChar;
                            while (true) {
                                // No table entry matched; only 148, the start and stop pattern, is
                                // accepted and read as '*', and anything else rejects the row.
                                if (j >= 43) {
                                    if (pattern != 148) {
                                        throw NotFoundException.getInstance();
                                    }
                                    decodedChar = '*';
                                    break;
                                }
                                if (CODE39_PATTERNS[j] == pattern) {
                                    decodedChar = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".charAt(j);
                                    break;
                                }
                                j++;
                            }
                            decodedChars.append(decodedChar);
                            final int length2 = counters.length;
                            int position = nextStart;
                            // Adding the nine widths to nextStart gives the end of this character,
                            // and nextSet then skips the gap to the next one.
                            for (int k = 0; k < length2; k++) {
                                position += counters[k];
                            }
                            final int afterChar = row.nextSet(position);
                            if (decodedChar == '*') {
                                // Removes the stop character appended just above.
                                decodedChars.setLength(decodedChars.length() - 1);
                                int lastPatternSize = 0;
                                for (final int counter : counters) {
                                    lastPatternSize += counter;
                                }
                                // Shift binds looser than subtraction, so this doubles the white
                                // run after the stop and requires it to be at least half the
                                // stop's width, unless the stop runs to the end of the row.
                                if (afterChar != end && afterChar - nextStart - lastPatternSize << 1 < lastPatternSize) {
                                    throw NotFoundException.getInstance();
                                }
                                if (this.usingCheckDigit) {
                                    // For data "AB" plus a check character, 10 + 11 = 21, and 21 %
                                    // 43 picks 'L', so "ABL" passes and returns "AB".
                                    final int distance = decodedChars.length() - 1;
                                    int total = 0;
                                    for (int n = 0; n < distance; n++) {
                                        total += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".indexOf(decodedChars.charAt(n));
                                    }
                                    if (decodedChars.charAt(distance) != "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".charAt(total % 43)) {
                                        throw ChecksumException.getInstance();
                                    }
                                    decodedChars.setLength(distance);
                                }
                                // Empty text, as when the stop follows the start directly, is
                                // treated as no barcode found.
                                if (decodedChars.length() == 0) {
                                    throw NotFoundException.getInstance();
                                }
                                final String text = decodedChars.toString();
                                // The first point is the midpoint of the start pattern and the
                                // second the midpoint of the stop pattern, both on this row.
                                final float left = (start[1] + start[0]) / 2.0f;
                                final FloatPoint[] points = new FloatPoint[2];
                                final float y = rowNumber;
                                points[0] = new FloatPoint(left, y);
                                points[1] = new FloatPoint(lastPatternSize / 2.0f + nextStart, y);
                                final BarcodeFormat code_39 = BarcodeFormat.CODE_39;
                                final ScanResult scanResult = new ScanResult(text, null, points, code_39);
                                scanResult.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]A0");
                                return scanResult;
                            }
                            nextStart = afterChar;
                        }
                    }
                    // Slides the window by one bar and space pair: the first two widths are
                    // dropped, the other seven move down, the last two are zeroed and the position
                    // goes back to 7.
                    patternStart += counters[0] + counters[1];
                    final int previous = counterPosition - 1;
                    System.arraycopy(counters, 2, counters, 0, previous);
                    counters[previous] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                // The pixel that ended the previous run starts the new one, and the colour being
                // counted flips.
                counters[counterPosition] = 1;
                isWhite ^= true;
            }
        }
        // Reached when the row ends without a start pattern that led to a full decode.
        throw NotFoundException.getInstance();
    }
}
