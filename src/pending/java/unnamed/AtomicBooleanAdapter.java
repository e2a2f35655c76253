/*
 * Converts between JSON booleans and AtomicBoolean: reading wraps the next boolean in a new
 * AtomicBoolean, and writing emits its current value.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicBooleanAdapter extends TypeAdapter {
   @Override
   public final Object read(JsonReader2 reader) {
      boolean value = reader.nextBoolean();
      return new AtomicBoolean(value);
   }

   @Override
   public final void write(JsonWriter2 writer, Object value) throws IOException {
      boolean booleanValue = ((AtomicBoolean) value).get();
      writer.writeBoolean(booleanValue);
   }
}
