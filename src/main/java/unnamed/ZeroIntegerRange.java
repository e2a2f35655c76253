/*
 * Holds one shared Integer Range from 0 to 0, both bounds inclusive.
 */
package unnamed;

import android.util.Range;

public abstract class ZeroIntegerRange {
   public static final Range<Integer> ZERO = new Range(0, 0);
}
