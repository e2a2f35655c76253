package unnamed;

import android.util.Log;

/**
 * Helpers the code calls to turn a stored int constant into its ordinal and to put messages
 * together. Constants are stored as ordinal + 1 (0 stands for none), so every ordinal lookup gives
 * the value minus one: ZoomControl's states 1, 2 and 3 switch as ordinals 0, 1 and 2. Message
 * shapes: (s1, v1, s2, v2) gives s1 + v1 + s2 + v2; (s1, v1, v2, s2) gives s1 + v1 + s2 + v2;
 * (n, s1, v, s2) gives s1 + v + s2 + n; (builder, value, suffix) appends and returns the text.
 */
public final class MessageTypes {
    private MessageTypes() {
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static int toIndex(int value) {
        return value - 1;
    }

    public static int toModeIndex(int value) {
        return value - 1;
    }

    public static int toOrdinal(int value) {
        return value - 1;
    }

    public static int methodIndex(int value) {
        return value - 1;
    }

    public static int kindOf(int value) {
        return value - 1;
    }

    public static int classify(int value) {
        return value - 1;
    }

    public static int getSensitivityType(int value) {
        return value - 1;
    }

    public static int indexOf(int value) {
        return value - 1;
    }

    public static int getMethod(int value) {
        return value - 1;
    }

    public static int getMethodId(int value) {
        return value - 1;
    }

    public static int getMethodKind(int value) {
        return value - 1;
    }

    public static int getMethodType(int value) {
        return value - 1;
    }

    public static int getTag(int value) {
        return value - 1;
    }

    public static int getTypeId(int value) {
        return value - 1;
    }

    public static int methodCode(int value) {
        return value - 1;
    }

    public static int toMethodIndex(int value) {
        return value - 1;
    }

    public static int toMethodOrdinal(int value) {
        return value - 1;
    }

    public static int typeOf(int value) {
        return value - 1;
    }

    public static int hashOf(int value) {
        return value - 1;
    }

    public static String concat(Object a, Object b, Object c, Object d) {
        return String.valueOf(a) + b + c + d;
    }

    public static String format(Object a, Object b, Object c, Object d) {
        return String.valueOf(a) + b + c + d;
    }

    public static String buildUidMessage(Object a, Object b, Object c, Object d) {
        return String.valueOf(a) + b + c + d;
    }

    public static String concatFour(Object a, Object b, Object c, Object d) {
        return String.valueOf(a) + b + c + d;
    }

    public static String join(Object a, Object b, Object c, Object d) {
        return String.valueOf(a) + b + c + d;
    }

    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String join(String a, Object b, String c) {
        return a + b + c;
    }

    /** Joins two names with the separator between them, e.g. a class and its method. */
    public static String join(char separator, String first, String second) {
        return first + separator + second;
    }

    public static StringBuilder builderOf(String s1, Object value, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2);
    }

    public static StringBuilder startBuilder(String s1, Object value, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2);
    }

    public static String joinWithChar(char separator, String first, StringBuilder rest) {
        return first + separator + rest;
    }

    /** Appends the three pieces to the builder. */
    public static void appendTo(String s1, Object value, String s2, StringBuilder builder) {
        builder.append(s1).append(value).append(s2);
    }

    public static String formatIndexSize(String s1, Object v1, Object v2, String s2) {
        return s1 + v1 + s2 + v2;
    }

    public static String formatPair(String s1, Object v1, Object v2, String s2) {
        return s1 + v1 + s2 + v2;
    }

    public static String formatCounts(String s1, Object v1, Object v2, String s2) {
        return s1 + v1 + s2 + v2;
    }

    public static String buildCountMessage(String s1, Object v1, Object v2, String s2) {
        return s1 + v1 + s2 + v2;
    }

    public static String buildMessage(String s1, Object v1, Object v2, String s2) {
        return s1 + v1 + s2 + v2;
    }

    public static String formatLong(Object last, String s1, Object value, String s2) {
        return s1 + value + s2 + last;
    }

    public static StringBuilder startUrl(Object last, String s1, Object value, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2).append(last);
    }

    public static StringBuilder builderWithLong(Object last, String s1, Object value, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2).append(last);
    }

    public static StringBuilder startBuilder(Object last, String s1, Object value, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2).append(last);
    }

    public static StringBuilder startLongConcat(Object last, String s1, Object value, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2).append(last);
    }

    public static StringBuilder newBuilder(Object value, String s1, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2);
    }

    public static StringBuilder prefixedLong(Object value, String s1, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2);
    }

    public static StringBuilder startMessage(Object value, String s1, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2);
    }

    public static StringBuilder startWithLong(Object value, String s1, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, Object suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendBooleanAndClose(StringBuilder builder, Object value, Object suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendIndex(StringBuilder builder, Object value, Object suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendIntAndChar(StringBuilder builder, Object value, Object suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendValue(StringBuilder builder, Object value, Object suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String formatTrack(StringBuilder builder, Object value, Object suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String formatMessage(StringBuilder builder, Object value, Object suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(Object a, Object b, Object c, StringBuilder builder) {
        return builder.append(a).append(b).append(c).toString();
    }

    public static String finish(Object a, Object b, Object c, StringBuilder builder) {
        return builder.append(a).append(b).append(c).toString();
    }

    public static String concatWithBuilder(Object a, Object b, Object c, StringBuilder builder) {
        return builder.append(a).append(b).append(c).toString();
    }

    public static String joinInto(Object a, Object b, Object c, StringBuilder builder) {
        return builder.append(a).append(b).append(c).toString();
    }

    public static String appendAll(Object a, Object b, Object c, StringBuilder builder) {
        return builder.append(a).append(b).append(c).toString();
    }

    public static int combine(int hash, int factor, Object value) {
        return (hash + java.util.Objects.hashCode(value)) * factor;
    }

    public static int hashLong(int hash, int factor, Object value) {
        return (hash + java.util.Objects.hashCode(value)) * factor;
    }

    public static int mix(int hash, int factor, Object value) {
        return (hash + java.util.Objects.hashCode(value)) * factor;
    }

    /** Writes the label and the value to the debug log. */
    public static void log(long value, String label, String tag) {
        Log.d(tag, label + value);
    }

    public static void log(String first, String second, String tag) {
        Log.d(tag, first + second);
    }

    public static void logIntWithPrefix(long value, String label, String tag) {
        Log.d(tag, label + value);
    }

    public static void logValue(long value, String label, String tag) {
        Log.d(tag, label + value);
    }

    public static void logWithInt(long value, String label, String tag) {
        Log.d(tag, label + value);
    }

    public static void logWithValue(Object value, String label, String tag) {
        Log.d(tag, label + value);
    }

    public static void logWarning(long value, String label, String tag) {
        Log.w(tag, label + value);
    }

    public static void logConcat(String first, String second, String tag) {
        Log.e(tag, first + second);
    }

    public static void logJoined(String first, String second, String tag) {
        Log.e(tag, first + second);
    }

    /** Logs a value that could not be converted. */
    public static void reportError(String message) {
        Log.e("MessageTypes", message);
    }
}
