/*
 * An error raised against a JsonTokenReader with a message; it adds nothing to its base.
 */
package unnamed;

public final class JsonTokenReaderException extends TokenReaderException {
    public JsonTokenReaderException(JsonTokenReader reader, String message) {
        super(reader, message);
    }
}
