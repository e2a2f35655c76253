/*
 * Encodes a value by casting it to Log2 and writing its content string under the field name
 * "content". A single shared INSTANCE is provided.
 */
package unnamed;

import java.io.IOException;

public final class ContentFieldEncoder implements ComponentEncoder {
    public static final ContentFieldEncoder INSTANCE = new ContentFieldEncoder();
    public static final FieldName CONTENT_KEY = FieldName.of("content");

    @Override
    public final void encode(Object value, Object writer) throws IOException {
        Identifier identifier = (Identifier) value;
        ValueWriter valueWriter = (ValueWriter) writer;
        // A value that is not a Log2, or a writer that is not a ValueWriter, throws
        // ClassCastException.
        String content = ((Log2) identifier).content;
        valueWriter.writeObject(CONTENT_KEY, content);
    }
}
