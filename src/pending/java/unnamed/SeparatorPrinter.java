/*
 * Pretty-printer holding a " : " separator, a nesting depth and an indent delegate; writeEnd
 * closes an object.
 */
package unnamed;

import java.io.Serializable;

public final class SeparatorPrinter implements PrettyPrinter, Serializable {
    public static final PrinterDefaults DEFAULT_PRINTER = new PrinterDefaults();

    public final String separator;

    /**
     * Being transient, depth comes back as 0 after deserialization.
     */
    public transient int depth;

    public final IndentPrinter delegate = IndentPrinter.DEFAULT;
    public final PrinterDefaults printer = DEFAULT_PRINTER;

    public SeparatorPrinter() {
        separator = " : ";
    }

    public final void writeEnd(JsonWriter3 writer, int nrOfEntries) {
        // Depth drops first so the closing brace is indented one level out; an object with no
        // entries gets a single space before the brace.
        --depth;

        if (nrOfEntries > 0) {
           delegate.writeIndent(writer, depth);
        } else {
            writer.writeRaw(' ');
        }
        writer.writeRaw('}');
    }
}
