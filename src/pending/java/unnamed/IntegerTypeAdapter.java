/*
 * JSON adapter for integers: it reads a null token as null and other values with nextInt, and
 * writes null or the number's intValue.
 */
package unnamed;

import java.io.IOException;

public class IntegerTypeAdapter extends JsonValueAdapter {
    @Override
    public final Object read(JsonReader2 reader) {
        // Token 9 is consumed with nextNull, so a JSON null maps to a null Integer.
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        } else {
            try {
                return reader.nextInt();
            } catch (NumberFormatException e) {
                // A number that does not fit an int is rethrown as JsonParseException2 with tag 8.
                throw new JsonParseException2(e, (byte) 8);
            }
        }
    }

    @Override
    public final void write(JsonWriter2 out, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
        } else {
            // intValue narrows: a Long 4294967297 writes 1 and a Double 2.9 writes 2.
            out.value(number.intValue());
        }

    }
}
