package unnamed;

import android.util.Log;

/**
 * String pieces joined in the order the code names them. (s1, v1, s2, v2, s3) joins all five in
 * order; (n, s1, v, s2, s3) gives s1 + v + s2 + n + s3, e.g. formatError(5, "Xiaomi: ", "denied",
 * " (code ", ")") gives "Xiaomi: denied (code 5)"; (a, b, s1, s2, s3) gives s1 + a + s2 + b + s3.
 * The members named as builders return a StringBuilder the caller appends to.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String append(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String format(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String buildName(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String append(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String buildMessage(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String buildPrefix(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String concat3(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String concatThree(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String concatWithMessage(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String format(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String join(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String join3(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String wrap(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String concatWithLong(long value, String s1, String s2) {
        return s1 + value + s2;
    }

    public static String surround(long value, String s1, String s2) {
        return s1 + value + s2;
    }

    public static String concat(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return String.valueOf(s1) + v1 + s2 + v2 + s3;
    }

    public static String concatFive(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return String.valueOf(s1) + v1 + s2 + v2 + s3;
    }

    public static String concatParts(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return String.valueOf(s1) + v1 + s2 + v2 + s3;
    }

    public static String concat(int n, String s1, Object value, String s2, String s3) {
        return s1 + value + s2 + n + s3;
    }

    public static String formatError(int n, String s1, Object value, String s2, String s3) {
        return s1 + value + s2 + n + s3;
    }

    public static String concatWithInt(int n, String s1, Object value, String s2, String s3) {
        return s1 + value + s2 + n + s3;
    }

    public static String concatWithNumber(int n, String s1, Object value, String s2, String s3) {
        return s1 + value + s2 + n + s3;
    }

    public static String joinWith(int n, String s1, Object value, String s2, String s3) {
        return s1 + value + s2 + n + s3;
    }

    public static String format(int n, String s1, Object value, String s2, String s3) {
        return s1 + value + s2 + n + s3;
    }

    public static String concatWithChar(int n, String s1, Object value, String s2, String s3) {
        return s1 + value + s2 + n + s3;
    }

    public static StringBuilder beginBuilder(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder buildLogMessage(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder buildMessage(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder buildString(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder builder(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder builderOf(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder concatBuilder(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder concatToBuilder(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder joinToBuilder(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder newStringBuilder(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder of(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder startConcat(Object s1, Object v1, Object s2, Object v2, Object s3) {
        return new StringBuilder().append(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static String formatMessage(int a, int b, String s1, String s2, String s3) {
        return s1 + a + s2 + b + s3;
    }

    public static String interleave(int a, int b, String s1, String s2, String s3) {
        return s1 + a + s2 + b + s3;
    }

    public static String format(int a, int b, String s1, String s2, String s3) {
        return s1 + a + s2 + b + s3;
    }

    public static StringBuilder builderOf(Object a, Object b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder concatWithObject(String s1, Object value, String s2) {
        return new StringBuilder().append(s1).append(value).append(s2);
    }

    /** Appends s1, value and s2 to the builder. */
    public static void appendTo(Object s1, Object value, Object s2, StringBuilder builder) {
        builder.append(s1).append(value).append(s2);
    }

    public static void appendTo(StringBuilder builder, Object v1, Object s1, Object v2, Object s2) {
        builder.append(v1).append(s1).append(v2).append(s2);
    }

    public static void appendWithInt(StringBuilder builder, Object v1, Object s1, Object v2, Object s2) {
        builder.append(v1).append(s1).append(v2).append(s2);
    }

    public static void appendFields(StringBuilder builder, Object s1, Object v1, Object s2, Object v2) {
        builder.append(s1).append(v1).append(s2).append(v2);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    /** Writes the joined message to the log under the tag. */
    public static void log(Object s1, Object value, Object s2, String tag) {
        Log.w(tag, String.valueOf(s1) + value + s2);
    }

    public static void logMessage(Object s1, Object value, Object s2, String tag) {
        Log.d(tag, String.valueOf(s1) + value + s2);
    }

    public static void reportError(String message) {
        Log.e("Strings", message);
    }
}
