/*
 * Maps JSON numbers to Long and back, with JSON null mapped to Java null in both directions.
 */
package unnamed;

import java.io.IOException;

public class LongTypeAdapter extends TypeAdapter
{
    @Override
    public final Object read(JsonReader2 reader) {
        // A peek code of 9 is consumed with nextNull and yields null.
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        try {
            return reader.nextLong();
        } catch (NumberFormatException e) {
            // The NumberFormatException is kept as the cause.
            throw new JsonParseException2(e, (byte) 8);
        }
    }

    @Override
    public final void write(JsonWriter2 writer, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            // longValue truncates, so a Double 1.9 is written as 1.
            writer.value(number.longValue());
        }
    }
}
