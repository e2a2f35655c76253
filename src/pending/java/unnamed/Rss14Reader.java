/*
 * Decodes a 14-digit code from single scan rows, reading the left half from the row and the right
 * half from the reversed row. Each half is a finder pattern flanked by an outside and an inside
 * data character. Half candidates accumulate across calls in the two lists, and only pairs seen in
 * more than one row are combined, so reset belongs between images. A pair is accepted when its
 * checksum matches both finder values, and the result gains a computed check digit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * <p>A decoder for the 14-digit GS1 DataBar Omnidirectional barcode format.</p>
 */
public final class Rss14Reader extends RssReaderBase {

  public final ArrayList<CandidatePair> evenEntries;
  public final ArrayList<CandidatePair> oddEntries;

  public Rss14Reader() {
    oddEntries = new ArrayList<>();
    evenEntries = new ArrayList<>();
  }

  /**
   * Indexed by the group derived from a character's module sum: the width multiplies one decoded
   * part and the total offsets the result.
   */
  public static final int[] ODD_WIDTHS = {1, 10, 34, 70, 126};
  public static final int[] EVEN_WIDTHS = {4, 20, 48, 81};
  public static final int[] ODD_TOTALS = {0, 161, 961, 2015, 2715};
  public static final int[] EVEN_TOTALS = {0, 336, 1036, 1516};
  public static final int[] ODD_CHECK_INDEX = {};
  public static final int[] EVEN_CHECK_INDEX = {2, 4, 6, 8};
  public static final int[][] PATTERN_TABLE = {
      {},
      {},
      {},
      {},
      {},
      {},
      {},
      {},
      {}
  };

  @Override
  public final ScanResult decodeRow(int rowNumber, BitRow row, Map hints)
          throws PreallocatedCancellation {

    // The row is reversed and then restored, so the caller's row ends in its original order; each
    // half is stored even if the other half fails.
    addOrMerge(oddEntries, decodePair(row, false, rowNumber, hints));
    row.reverse();
    addOrMerge(evenEntries, decodePair(row, true, rowNumber, hints));
    row.reverse();

    for (CandidatePair oddPair : oddEntries) {
      if (oddPair.count > 1) {
        for (CandidatePair evenPair : evenEntries) {
          if (evenPair.count > 1) {
            // the combined checksum must agree with the values of both finder patterns
            int checksumPortion = oddPair.checksumPortion + 16 * evenPair.checksumPortion;
            int checkSum = checksumPortion % 79;

            // The finder key is 9*left+right, lowered by one above 72 and again above 8: values 1
            // and 0 give 9 then 8, and 8 and 2 give 74, 73, 72.
            int rightChar = 9 * oddPair.finderPattern.value + evenPair.finderPattern.value;
            if (rightChar > 72) {
              rightChar--;
            }
            if (rightChar > 8) {
              rightChar--;
            }
            if (checkSum == rightChar) {
              // The digits are left-padded with zeros to 13, so a 10-digit number gets three
              // zeros.
              String resultString = String.valueOf(4537077L * (long) oddPair.value + (long) evenPair.value);
              StringBuilder buffer = new StringBuilder(14);
              for (int i = 13 - resultString.length(); i > 0; i--) {
                buffer.append('0');
              }
              buffer.append(resultString);

              int checkDigit = 0;
              // Even positions weigh 3 and odd ones 1; the check digit lifts the weighted sum to a
              // multiple of 10, so a sum of 47 gives 3 and a sum of 50 gives 0.
              for (int i = 0; i < 13; i++) {
                int digit = buffer.charAt(i) - '0';
                if ((i & 0x01) == 0) {
                  digit *= 3;
                }
                checkDigit += digit;
              }

              checkDigit = 10 - (checkDigit % 10);
              if (checkDigit == 10) {
                checkDigit = 0;
              }
              buffer.append(checkDigit);

              FloatPoint[] leftPoints = oddPair.finderPattern.resultPoints;
              FloatPoint[] rightPoints = evenPair.finderPattern.resultPoints;

              ScanResult result = new ScanResult(
                  buffer.toString(),
                  null,
                  new FloatPoint[]{leftPoints[0], leftPoints[1], rightPoints[0], rightPoints[1]},
                  BarcodeFormat.RSS_14);
              result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "");
              return result;
            }
          }
        }
      }
    }

    throw PreallocatedCancellation.getInstance();
  }

  /**
   * Candidates match by value alone: a match only increments the stored entry's count and drops
   * the new pair with its finder pattern, and a null pair is ignored.
   */
  public static void addOrMerge(ArrayList<CandidatePair> possiblePairs, CandidatePair pair) {
    if (pair == null) {
      return;
    }
    boolean found = false;
    for (CandidatePair other : possiblePairs) {
      if (other.value == pair.value) {
        other.count++;
        found = true;
        break;
      }
    }
    if (!found) {
      possiblePairs.add(pair);
    }
  }

  @Override
  public final void reset() {
    oddEntries.clear();
    evenEntries.clear();
  }

  public final CandidatePair decodePair(BitRow row, boolean right, int rowNumber,
                                       Map hints) {
    try {
      int[] startEnd = findFinderPattern(row, right);
      FinderPatternInfo pattern = parseFinderPattern(row, rowNumber, right, startEnd);

      PointCallback resultPointCallback =
          hints == null ? null : (PointCallback) hints.get(DecodeHint.NEED_RESULT_POINT_CALLBACK);

      if (resultPointCallback != null) {
        startEnd = pattern.startEnd;
        // The callback's x is the finder's midpoint, mirrored for the right half: start 10 and end
        // 20 give 14.5, which on a 100-pixel row becomes 84.5.
        float center = (startEnd[0] + startEnd[1] - 1) / 2.0f;
        if (right) {
          center = row.size - 1 - center;
        }
        ((FoundPointCallback) resultPointCallback).onPointFound(new FloatPoint(center, rowNumber));
      }

      IntPair2 outside = decodeDataCharacter(row, pattern, true);
      IntPair2 inside =  decodeDataCharacter(row, pattern, false);

      // The half's value is 1597 times the outside character plus the inside one; its checksum
      // part is the outside part plus four times the inside part.
      return new CandidatePair(
          1597 * outside.value + inside.value,
          outside.checksumPortion + 4 * inside.checksumPortion,
          pattern);
    } catch (PreallocatedCancellation ignored) {
      return null;
    }
  }

  public final IntPair2 decodeDataCharacter(BitRow row, FinderPatternInfo pattern,
                                                     boolean outsideChar) throws PreallocatedCancellation {

    int[] counters = dataCharacterCounters;
    // Cleared first because the array is reused across calls.
    Arrays.fill(counters, 0, counters.length, 0);

    if (outsideChar) {
      RowReader.recordPatternInReverse(pattern.startEnd[0], row, counters);
    } else {
      RowReader.recordPattern(pattern.startEnd[1], row, counters);
      for (int i = 0, j = counters.length - 1; i < j; i++, j--) {
        int temp = counters[i];
        counters[i] = counters[j];
        counters[j] = temp;
      }
    }
    int numModules = outsideChar ? 16 : 15;
    // Element width in pixels is the total over 16 modules for an outside character and over 15
    // for an inside one.
    float elementWidth = (float) GeometryUtils.sumArray(counters) / (float) numModules;

    for (int i = 0; i < counters.length; i++) {
      float value = counters[i] / elementWidth;
      // Each element rounds to 1..8 modules, even indices filling the odd arrays; with width 2.0 a
      // 5-pixel element is 2.5, counts 3 and keeps error -0.5.
      int count = (int) (value + 0.5f);
      count = Math.min(Math.max(count, 1), 8);
      int offset = i / 2;
      if ((i & 0x01) == 0) {
        oddCounts[offset] = count;
        oddRoundingErrors[offset] = value - count;
      } else {
        evenCounts[offset] = count;
        evenRoundingErrors[offset] = value - count;
      }
    }

    int oddSum  = GeometryUtils.sumArray(oddCounts);
    int evenSum = GeometryUtils.sumArray(evenCounts);
    // Mismatch is how far the rounded total is off; an outside character needs an even odd-sum, an
    // inside one an odd odd-sum, and the even sum must be even.
    int mismatch = oddSum + evenSum - numModules;
    boolean oddParityBad = (oddSum & 0x01) == (outsideChar ? 1 : 0);
    boolean evenParityBad = (evenSum & 0x01) == 1;

    boolean incrementOdd = false;
    boolean decrementOdd = false;
    boolean incrementEven = false;
    boolean decrementEven = false;

    // module sums outside the allowed range for the character type need adjusting
    if (outsideChar) {
      if (oddSum > 12) {
        decrementOdd = true;
      } else if (oddSum < 4) {
        incrementOdd = true;
      }
      if (evenSum > 12) {
        decrementEven = true;
      } else if (evenSum < 4) {
        incrementEven = true;
      }
    } else {
      if (oddSum > 11) {
        decrementOdd = true;
      } else if (oddSum < 5) {
        incrementOdd = true;
      }
      if (evenSum > 10) {
        decrementEven = true;
      } else if (evenSum < 4) {
        incrementEven = true;
      }
    }

    // Only a mismatch of -1, 0 or 1 is repaired: a missing or extra module goes to the side with
    // bad parity, and at 0 with both parities bad one module moves from the larger side to the
    // smaller.
    switch (mismatch) {
      case -1:
        if (oddParityBad) {
          if (evenParityBad) {
            throw PreallocatedCancellation.getInstance();
          }
          incrementOdd = true;
        } else {
          if (!evenParityBad) {
            throw PreallocatedCancellation.getInstance();
          }
          incrementEven = true;
        }
        break;
      case 0:
        if (oddParityBad) {
          if (!evenParityBad) {
            throw PreallocatedCancellation.getInstance();
          }
          if (oddSum < evenSum) {
            incrementOdd = true;
            decrementEven = true;
          } else {
            decrementOdd = true;
            incrementEven = true;
          }
        } else {
          if (evenParityBad) {
            throw PreallocatedCancellation.getInstance();
          }
        }
        break;
      case 1:
        if (oddParityBad) {
          if (evenParityBad) {
            throw PreallocatedCancellation.getInstance();
          }
          decrementOdd = true;
        } else {
          if (!evenParityBad) {
            throw PreallocatedCancellation.getInstance();
          }
          decrementEven = true;
        }
        break;
      default:
        throw PreallocatedCancellation.getInstance();
    }

    // A side asked both to grow and to shrink, by the range checks and the mismatch together,
    // fails.
    if (incrementOdd) {
      if (decrementOdd) {
        throw PreallocatedCancellation.getInstance();
      }
      RssReaderBase.increment(oddCounts, oddRoundingErrors);
    }
    if (decrementOdd) {
      RssReaderBase.decrement(oddCounts, oddRoundingErrors);
    }
    if (incrementEven) {
      if (decrementEven) {
        throw PreallocatedCancellation.getInstance();
      }
      RssReaderBase.increment(evenCounts, oddRoundingErrors);
    }
    if (decrementEven) {
      RssReaderBase.decrement(evenCounts, evenRoundingErrors);
    }

    int weightRowNumberOdd = 0;
    int oddChecksumPortion = 0;
    // Counts fold from last to first in base 9, so counts 1, 2, 3, 4 give 4, 39, 353, 3178; the
    // character's checksum part is three times the even fold plus the odd fold.
    for (int i = oddCounts.length - 1; i >= 0; i--) {
      int currentVal = oddCounts[i];
      oddChecksumPortion = 9 * oddChecksumPortion + currentVal;
      weightRowNumberOdd += currentVal;
    }
    int weightRowNumberEven = 0;
    int evenChecksumPortion = 0;
    for (int i = evenCounts.length - 1; i >= 0; i--) {
      int currentVal = evenCounts[i];
      evenChecksumPortion = 9 * evenChecksumPortion + currentVal;
      weightRowNumberEven += currentVal;
    }

    int vChecksumOdd = evenChecksumPortion * 3 + oddChecksumPortion;

    if (outsideChar) {
      // The outside odd sum must be even and within 4..12, and group (12 - sum) / 2 picks the
      // entries of the ODD tables.
      if ((weightRowNumberOdd & 0x01) != 0 || weightRowNumberOdd > 12 || weightRowNumberOdd < 4) {
        throw PreallocatedCancellation.getInstance();
      }
      int group = (12 - weightRowNumberOdd) / 2;
      int oddWidest = ODD_CHECK_INDEX[group];
      int vOdd = Channel.decodeDigits(oddCounts, oddWidest, false);
      int vEven = Channel.decodeDigits(evenCounts, 9 - oddWidest, true);
      return new IntPair2(vOdd * ODD_WIDTHS[group] + vEven + ODD_TOTALS[group], vChecksumOdd);
    }
    // The inside even sum must be even and within 4..10; a sum of 8 gives group 1 and the value
    // vEven*20 + vOdd + 336.
    if ((weightRowNumberEven & 0x01) != 0 || weightRowNumberEven > 10 || weightRowNumberEven < 4) {
      throw PreallocatedCancellation.getInstance();
    }
    int group = (10 - weightRowNumberEven) / 2;
    int oddWidest = EVEN_CHECK_INDEX[group];
    int vOdd = Channel.decodeDigits(oddCounts, oddWidest, true);
    int vEven = Channel.decodeDigits(evenCounts, 9 - oddWidest, false);
    return new IntPair2(vEven * EVEN_WIDTHS[group] + vOdd + EVEN_TOTALS[group], vChecksumOdd);
  }

  public final int[] findFinderPattern(BitRow row, boolean rightFinderPattern)
      throws PreallocatedCancellation {

    int[] counters = decodeFinderCounters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int width = row.size;

    boolean isWhite = false;
    int rowOffset = 0;
    // Skips to the first dark pixel for the left half, or the first light pixel for the reversed
    // right half.
    while (rowOffset < width) {
      isWhite = !row.get(rowOffset);
      if (rightFinderPattern == isWhite) {
        break;
      }
      rowOffset++;
    }

    int counterPosition = 0;
    int patternStart = rowOffset;
    for (int x = rowOffset; x < width; x++) {
      if (row.get(x) != isWhite) {
        counters[counterPosition]++;
      } else {
        if (counterPosition == 3) {
          if (RssReaderBase.isFinderPattern(counters)) {
            return new int[]{patternStart, x};
          }
          // On a failed match the window slides by two runs, so it still starts on the same
          // colour.
          patternStart += counters[0] + counters[1];
          counters[0] = counters[2];
          counters[1] = counters[3];
          counters[2] = 0;
          counters[3] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    throw PreallocatedCancellation.getInstance();
  }

  public final FinderPatternInfo parseFinderPattern(BitRow row,
                                                   int rowNumber,
                                                   boolean right,
                                                   int[] startEnd) throws PreallocatedCancellation {

    // extend the pattern backwards to the start of its first element
    boolean firstIsBlack = row.get(startEnd[0]);
    // Walks left over the run before the found start, which has the colour opposite the start
    // pixel.
    int firstElementStart = startEnd[0] - 1;
    while (firstElementStart >= 0 && firstIsBlack != row.get(firstElementStart)) {
      firstElementStart--;
    }
    firstElementStart++;
    int firstCounter = startEnd[0] - firstElementStart;
    int[] counters = decodeFinderCounters;
    // Relies on findFinderPattern's counts still being in the array: they shift right by one,
    // dropping the last, and the preceding run's width goes first.
    System.arraycopy(counters, 0, counters, 1, counters.length - 1);
    counters[0] = firstCounter;

    for (int value = 0; value < 9; value++) {
      int[] finderPatternExpanded = PATTERN_TABLE[value];
      // The first of the nine rows with variance under 0.2 gives the finder's value 0..8.
      float variance = RowReader.patternMatchVariance(counters, finderPatternExpanded, 0.45f);
      if (variance < 0.2f) {
        // Reported ends are mirrored back for the right half, while the stored pair stays in the
        // scanned row's coordinates for reading the data characters.
        int startFlipped = right ? (row.size - 1 - firstElementStart) : firstElementStart;
        int endFlipped = right ? (row.size - 1 - startEnd[1]) : startEnd[1];
        return new FinderPatternInfo(
            value,  startFlipped, endFlipped, rowNumber,
            new int[]{firstElementStart, startEnd[1]});
      }
    }
    throw PreallocatedCancellation.getInstance();
  }
}
