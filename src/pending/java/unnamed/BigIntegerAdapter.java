/*
 * Converts between JSON and BigInteger. Reading turns a null token into null; any other token is
 * read as a string, checked by ByteIo.validateNumber and parsed. A parse failure goes to the crash
 * helper with the reader's path. Writing emits the value as a JSON number.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public class BigIntegerAdapter extends c18 {

    @Override
    public final Object read(JsonReader2 reader) {
        String string;
        // 9 is the reader's token kind for a JSON null
        if (reader.peekKind() == 9) {
            reader.nextNull();
            return null;
        }
        else {
            string = reader.nextString();

            try {
                ByteIo.validateNumber(string);
                return new BigInteger(string);
            }
            catch (NumberFormatException e) {
                // If this helper returns instead of throwing, read falls through and returns null.
                CrashTransportHelper.failWrappedWithBuilder(
                        MessageTypes.join("Failed parsing '", string, "' as BigInteger; at path "),
                        reader.getPath(true), e);
            }
            return null;
        }
    }

    @Override
    public final void write(JsonWriter2 writer, Object val) throws IOException {
        writer.writeNumber((BigInteger)val);
    }

}
