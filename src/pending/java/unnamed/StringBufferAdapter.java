/*
 * Converts JSON strings to and from StringBuffer, mapping JSON null to a null buffer.
 */
package unnamed;

import java.io.IOException;

public class StringBufferAdapter extends TypeAdapter {
    @Override // unnamed.TypeAdapter
    public final Object read(JsonReader2 jsonReader2) {
        // 9 is the null token
        if (jsonReader2.peek() == 9) {
            jsonReader2.nextNull();
            return null;
        }
        return new StringBuffer(jsonReader2.nextString());
    }

    @Override // unnamed.TypeAdapter
    public final void write(JsonWriter2 jsonWriter2, Object obj) throws IOException {
        StringBuffer stringBuffer = (StringBuffer) obj;
        // A null buffer passes null to value, the counterpart of reading a null token.
        jsonWriter2.value(stringBuffer == null ? null : stringBuffer.toString());
    }
}
