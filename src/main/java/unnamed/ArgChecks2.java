package unnamed;

import android.content.Intent;
import android.os.Parcelable;

import androidx.core.content.IntentCompat;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Argument checks and small conversions: radix and parallelism checks, hex digits, the motion-zone
 * grid as text, and the coroutine launch the code starts its background work with.
 */
public final class ArgChecks2 {
    /** Columns of the motion-zone grid; each row is stored as a hex number of that many bits. */
    private static final int ZONE_COLUMNS = 9;

    private ArgChecks2() {
    }

    /**
     * Starts the block in the scope; a null context or start means none given (the scope's own
     * context, started at once).
     */
    public static Job launch(Object scope, Object context, Object start, Function2 block, int mask) {
        CoroutineContext coroutineContext = context != null ? (CoroutineContext) context : EmptyCoroutineContext.INSTANCE;
        CoroutineStart coroutineStart = start != null ? (CoroutineStart) start : CoroutineStart.DEFAULT;
        return BuildersKt.launch((CoroutineScope) scope, coroutineContext, coroutineStart, block);
    }

    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    public static int checkLength(int radix) {
        return checkRadix(radix);
    }

    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** The value of a hex digit, or null for any other char. */
    public static Integer hexDigitOrNull(char c) {
        int digit = Character.digit(c, 16);
        return digit < 0 ? null : Integer.valueOf(digit);
    }

    public static Long toLongOrNull(int radix, String text) {
        return kotlin.text.StringsKt.toLongOrNull(text, radix);
    }

    /** Nanoseconds between start and now, in milliseconds. */
    public static long elapsed(long startNanos, long nowNanos) {
        return TimeUnit.NANOSECONDS.toMillis(nowNanos - startNanos);
    }

    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name, Class<T> type) {
        return IntentCompat.getParcelableExtra(intent, name, type);
    }

    /**
     * The motion-zone grid from its text: one hex number per row, comma separated, the highest of
     * its 9 bits being the first column. "1ff,101" gives a full first row and a second row with
     * only its edges set.
     */
    public static boolean[][] parseMatrix(String text) {
        String[] rows = text.split(",");
        boolean[][] grid = new boolean[rows.length][ZONE_COLUMNS];
        for (int i = 0; i < rows.length; i++) {
            int bits = Integer.parseInt(rows[i].trim(), 16);
            for (int j = 0; j < ZONE_COLUMNS; j++) {
                grid[i][j] = (bits & (1 << (ZONE_COLUMNS - 1 - j))) != 0;
            }
        }
        return grid;
    }

    public static boolean[][] parseMask(String text) {
        return parseMatrix(text);
    }

    /** The text parseMatrix reads back. */
    public static String encode(boolean[][] grid) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < grid.length; i++) {
            int bits = 0;
            for (int j = 0; j < grid[i].length; j++) {
                if (grid[i][j]) {
                    bits |= 1 << (grid[i].length - 1 - j);
                }
            }
            if (i > 0) {
                builder.append(',');
            }
            builder.append(Integer.toHexString(bits));
        }
        return builder.toString();
    }

    public static String formatMask(boolean[][] grid) {
        return encode(grid);
    }
}
