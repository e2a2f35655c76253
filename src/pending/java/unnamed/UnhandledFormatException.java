/*
 * Checked exception whose message is the prefix, a space and the format's string form. The default
 * prefix is "Unhandled input format:".
 */
package unnamed;

public final class UnhandledFormatException extends Exception {
    public UnhandledFormatException(InputFormat format) {
        this("Unhandled input format:", format);
    }

    public UnhandledFormatException(String str, InputFormat format) {
        super(str + " " + format);
    }
}
