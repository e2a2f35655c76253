/*
 * Reads one JSON value whose type is fixed by kind: 0 any long, 1 a non-negative long, anything
 * else a string.
 */
package unnamed;

public final class TypedTokenReader extends TypeReader {
    public final byte kind;

    public TypedTokenReader(byte b) {
        this.kind = b;
    }

    @Override // unnamed.TypeReader
    public final Object read(JsonTokenReader jsonTokenReader) throws JsonParseException {
        switch (this.kind) {
            case 0:
                long h = jsonTokenReader.readLong();
                // advance is reached only after a successful read.
                jsonTokenReader.advance();
                return Long.valueOf(h);
            case 1:
                try {
                    long h2 = jsonTokenReader.readLong();
                    if (h2 >= 0) {
                        jsonTokenReader.advance();
                        return Long.valueOf(h2);
                    }
                    // Example: -5 gives "expecting a non-negative number, got: -5" with the
                    // reader's position; 0 is accepted.
                    throw new JsonParseException("expecting a non-negative number, got: " + h2, jsonTokenReader.position());
                } catch (TokenReaderException e) {
                    // Token-reader failures are rewrapped as JsonParseException through b.
                    throw JsonParseException.b(e);
                }
            default:
                try {
                    String text = jsonTokenReader.readString();
                    jsonTokenReader.advance();
                    return text;
                } catch (TokenReaderException e) {
                    throw JsonParseException.b(e);
                }
        }
    }
}
