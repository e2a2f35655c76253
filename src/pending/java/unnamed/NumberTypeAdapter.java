/*
 * Reads a JSON value as a StringNumber holding its string form, or consumes the token and returns
 * null when peekToken reports 9; write accepts only StringNumber values.
 */
package unnamed;

import java.io.IOException;

public class NumberTypeAdapter extends TypeAdapter {
   @Override
   public final Object read(JsonReader2 reader) {
      if (reader.peekToken() == 9) {
         reader.nextNull();
         return null;
      } else {
    	  String value = reader.nextString();
    	  return new StringNumber(value);
      }
   }

   @Override
   public final void write(JsonWriter2 writer, Object value) throws IOException {
	   writer.writeNumber(((StringNumber)value));
   }
}
