/*
 * JSON adapter that reads a BigDecimal from a string token, or null from a null token, and writes
 * it back through the writer's BigDecimal value method.
 */
package unnamed;

import java.io.IOException;
import java.math.BigDecimal;

public class BigDecimalTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader2 jsonReader2) {
        // 9 is the null token
        if (jsonReader2.peek() == 9) {
            jsonReader2.nextNull();
            return null;
        }
        String s = jsonReader2.nextString();
        try {
            return ByteIo.parseBigDecimal(s);
        } catch (NumberFormatException ex) {
            // The error names the offending text and the reader's current path, and carries the
            // parse exception as its cause.
            ParseErrors.throwSyntaxError(MessageTypes.concat("Failed parsing '", s, "' as BigDecimal; at path "), jsonReader2.getPath(true), ex);
            return null;
        }
    }

    @Override
    public final void write(JsonWriter2 jsonWriter2, Object obj) throws
            IOException {
        jsonWriter2.value((BigDecimal) obj);
    }
}
