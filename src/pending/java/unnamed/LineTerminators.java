/*
 * Shared constants for "\n" and "\r\n" as encoded text, plus a "\n" line separator.
 */
package unnamed;

public abstract class LineTerminators {

    public static final EncodedText NEWLINE_TEXT = EncodedText.of("\n");

    public static final EncodedText CRLF_TEXT = EncodedText.of("\r\n");

    public static final LineSeparator NEWLINE_SEPARATOR = new LineSeparator("\n");
}
