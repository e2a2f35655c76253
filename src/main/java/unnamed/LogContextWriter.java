/*
 * Appends key=value pairs to a log message as one "[CONTEXT ..." section. The first call on a
 * writer opens the section after a separator, and later calls add space-separated pairs. Boxed
 * numbers and Booleans are written as they are, and any other value is written as a quoted string
 * in which control characters, quotes and backslashes are escaped.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public final class LogContextWriter {
    /**
     * Character and String are not in this set, so their values are always quoted.
     */
    public static final HashSet simpleTypes = new HashSet(Arrays.asList(new Class[] { Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class }));
    /**
     * Set after the first pair so each writer writes the section header only once.
     */
    public boolean contextStarted = false;
    public final StringBuilder builder;

    /**
     * Returns the index of the first character at or after offset that is below a space, a double
     * quote or a backslash, or -1 if there is none; ("a\"b", 0) gives 1.
     */
    public static int indexOfUnescapedChar(int offset, String str) {
        while (offset < str.length()) {
            char charAt = str.charAt(offset);
            if (charAt < ' ' || charAt == '\"' || charAt == '\\') return offset;
            offset++;
        }
        return -1;
    }

    public LogContextWriter(StringBuilder builder) {
        this.builder = builder;
    }

    public final void appendContextValue(Object obj, String key) {
        StringBuilder builder = this.builder;
        if (this.contextStarted) {
            builder.append(' ');
        } else {
            if (builder.length() > 0) {
                // A newline separates the section when the existing text is longer than 1000
                // characters or already contains a newline; otherwise a space is used, and nothing
                // is added to empty text.
                builder.append(builder.length() > 1000 || builder.indexOf("\n") != -1 ? '\n' : ' ');
            }
            builder.append("[CONTEXT ");
            this.contextStarted = true;
        }
        builder.append(key);
        builder.append('=');
        if (obj == null) {
            // A null value is written as key=true.
            builder.append(true);
        } else if (simpleTypes.contains(obj.getClass())) {
            builder.append(obj);
        } else {
            builder.append('\"');
            int start = 0;
            // The value is copied in runs between special characters, each followed by its escape,
            // and the do-while(true) ends only when no special character remains.
            String obj2 = obj.toString();
            do {
                int idx = indexOfUnescapedChar(start, obj2);
                if (idx == -1) break;
                builder.append(obj2, start, idx);
                start = idx + 1;
                char c = obj2.charAt(idx);
                if (c != '\t') {
                    if (c != '\n') {
                        if (c != '\r') {
                            if (c != '\"' && c != '\\') {
                                // Control characters other than tab, newline and carriage return
                                // become U+FFFD without a backslash; continue reaches the
                                // always-true condition, so the loop goes on.
                                builder.append((char) 0xFFFD);
                                continue;
                            }
                        } else {
                            c = 'r';
                        }
                    } else {
                        c = 'n';
                    }
                } else {
                    c = 't';
                }
                // A tab becomes backslash-t, and a quote or backslash is itself preceded by a
                // backslash, so a"b becomes "a\"b".
                builder.append('\\');
                builder.append(c);
            } while (true);
            // Appends whatever text follows the last special character, or the whole value if it
            // had none.
            builder.append(obj2, start, obj2.length());
            builder.append('\"');
        }
    }
}
