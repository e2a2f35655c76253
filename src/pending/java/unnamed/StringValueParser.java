package unnamed;

/**
 * Reads a string value and fails when {@link ValidationHelper} reports a problem with it.
 */
public final class StringValueParser extends TypeReader {

    @Override
    public final Object readValue(ParseToken token) throws JsonParseException {
        try {
            String value = token.nextString();
            // A rejected value throws before the token advances, and the error carries the current
            // position.
            String errorMessage = ValidationHelper.check(value);
            if (errorMessage != null) {
                throw new JsonParseException(errorMessage, token.position());
            }
            token.advance();
            return value;
        } catch (ParseException2 e) {
            // Lower-level parse errors are rethrown as JsonParseException.
            throw JsonParseException.wrap(e);
        }
    }
}
