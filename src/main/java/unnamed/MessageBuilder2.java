package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Builds the messages, keys and hash codes the code puts together from pieces. The shapes:
 * (value, prefix) gives prefix + value; (value, suffix, builder) appends value and suffix to the
 * builder and returns its text; (s1, v1, s2, v2, s3) joins the five in order; (a, b, s1, s2, s3)
 * gives s1 + a + s2 + b + s3, e.g. startPair(640, 480, "Decoder reset: ", "x", " -> ") holds
 * "Decoder reset: 640x480 -> "; a hash step (value, hash, factor) gives (hash + hash of value) * factor.
 */
public final class MessageBuilder2 {
    private MessageBuilder2() {
    }

    public static String build(Object value, String prefix) {
        return prefix + value;
    }

    public static String concat(Object value, String prefix) {
        return prefix + value;
    }

    public static String format(Object value, String prefix) {
        return prefix + value;
    }

    public static String concatInt(Object value, String prefix) {
        return prefix + value;
    }

    public static String withNumber(Object value, String prefix) {
        return prefix + value;
    }

    public static String withIndex(Object value, String prefix) {
        return prefix + value;
    }

    public static String withInt(Object value, String prefix) {
        return prefix + value;
    }

    public static String textWithInt(Object value, String prefix) {
        return prefix + value;
    }

    public static String buildWithCode(Object value, String prefix) {
        return prefix + value;
    }

    public static String buildIntMessage(Object value, String prefix) {
        return prefix + value;
    }

    public static String buildPrefixed(Object value, String prefix) {
        return prefix + value;
    }

    public static String formatWithCode(Object value, String prefix) {
        return prefix + value;
    }

    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }

    public static String withPrefix(Object value, String prefix) {
        return prefix + value;
    }

    public static String appendInt(Object value, String prefix) {
        return prefix + value;
    }

    public static String append(Object value, String prefix) {
        return prefix + value;
    }

    public static String buildId(Object value, String prefix) {
        return prefix + value;
    }

    public static String build(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendInt(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendIntSuffix(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendValue(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendNumber(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String buildKey(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String buildMessage(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String buildWithLength(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String finishInt(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String formatWithSuffix(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String join(Object value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }

    public static String build(String s1, Object v1, String s2, Object v2, String s3) {
        return s1 + v1 + s2 + v2 + s3;
    }

    public static String concat(String s1, Object v1, String s2, Object v2, String s3) {
        return s1 + v1 + s2 + v2 + s3;
    }

    public static String concat5(String s1, Object v1, String s2, Object v2, String s3) {
        return s1 + v1 + s2 + v2 + s3;
    }

    public static String concatFragments(String s1, Object v1, String s2, Object v2, String s3) {
        return s1 + v1 + s2 + v2 + s3;
    }

    public static String format(String s1, Object v1, String s2, Object v2, String s3) {
        return s1 + v1 + s2 + v2 + s3;
    }

    public static String join(String s1, Object v1, String s2, Object v2, String s3) {
        return s1 + v1 + s2 + v2 + s3;
    }

    public static StringBuilder begin(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder builder(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder builderOf(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder builderWithInt(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder concatWithInt(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder newBuilder(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder startBuilder(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder startChannel(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder startMessage(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder startRelayMessage(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder startStringsInt(String s1, Object v1, String s2, Object v2, String s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder build(int a, int b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder startPair(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder formatTwoInts(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder startWithTwoInts(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder startIntPair(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder startToString(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder buildStringBuilder(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder concatInts(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder appendIntFields(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static StringBuilder joinNumbers(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    public static int combine(Object value, int hash, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int combineHash(Object value, int hash, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int hashAdd(Object value, int hash, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int hashInt(Object value, int hash, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int hashStep(Object value, int hash, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int hashStepObject(Object value, int hash, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int mixHash(Object value, int hash, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int addIntHash(Object value, int hash, int factor) {
        return (hash + Objects.hashCode(value)) * factor;
    }

    public static int hashBoolean(int hash, int factor, boolean value) {
        return (hash + Boolean.hashCode(value)) * factor;
    }

    /** Appends a, separator, b and suffix to the builder. */
    public static void appendPair(Object a, Object b, String separator, String suffix, StringBuilder builder) {
        builder.append(a).append(separator).append(b).append(suffix);
    }

    /** Appends the port and the path to an address that ends with its colon. */
    public static String appendPortPath(int port, String path, StringBuilder builder) {
        return builder.append(port).append(path).toString();
    }

    /** Fails for required values that are null. */
    public static void checkNotNull(Object a, Object b, Object c) {
        if (a == null || b == null || c == null) {
            throw new NullPointerException("Parameter specified as non-null is null");
        }
    }

    public static void checkFields(Object a, Object b, Object c) {
        checkNotNull(a, b, c);
    }

    public static void checkLoginArgs(Object a, Object b, Object c) {
        checkNotNull(a, b, c);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failRuntimeWithCause(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /** The error for an element that a collection should not hold. */
    public static RuntimeException illegalIteratorState(Iterator iterator) {
        return new IllegalStateException("Unexpected element " + iterator.next());
    }

    public static RuntimeException errorFor(Iterator iterator) {
        return illegalIteratorState(iterator);
    }

    public static RuntimeException buildError(int index, List list) {
        return new IllegalStateException("Unexpected element " + list.get(index));
    }
}
