package unnamed;

/** Small text helpers: the first non-blank of several strings, the start of a text. */
public final class Texts {
    private Texts() {
    }

    /** The first of the values that is not null or blank, or null when all are. */
    public static String firstNonBlank(String... values) {
        for (String value : values) {
            if (value != null && !kotlin.text.StringsKt.isBlank(value)) {
                return value;
            }
        }
        return null;
    }

    /** At most the first count characters of text. */
    public static String take(int count, String text) {
        return text.length() <= count ? text : text.substring(0, count);
    }
}
