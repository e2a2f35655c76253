/*
 * Writes a line break followed by two spaces per indent level, copying the spaces from a reused
 * 32-character buffer.
 */
package unnamed;

import java.io.Serializable;

public final class IndentPrinter implements Serializable {
    /** The default text printer which uses the <code>System.getProperty("line.separator")</code> value for newLine characters. */
    public static final IndentPrinter DEFAULT;

    public final int indentWidth;

    public final char[] indentChars;

    public final String newline;

    static {
        String newLineString;
        try {
            // If reading the property throws, the default falls back to a single line feed.
            newLineString = System.getProperty("line.separator");
        } catch (Throwable e) {
            newLineString = "\n";
        }
        DEFAULT = new IndentPrinter(newLineString);
    }

    public IndentPrinter(final String newline) {
        this.indentWidth = 2;
        this.indentChars = new char[32];
        // Sixteen copies of two spaces fill the 32-character buffer.
        for (int i = 0, k = 0; i < 16; i++) {
            "  ".getChars(0, 2, indentChars, k);
            k += 2;
        }
        this.newline = newline;
    }

    public final void writeIndent(final RawWriter builder, int count) {
        builder.writeRaw(newline);
        if (count > 0) {
            int length = count * indentWidth;
            // Long indents go out in full-buffer chunks: level 20 needs 40 spaces, written as 32
            // and then 8.
            while (length > indentChars.length) {
                builder.writeChars(indentChars, indentChars.length);
                length -= indentChars.length;
            }
            builder.writeChars(indentChars, length);
        }
    }
}
