/*
 * Converts java.net.URI to and from JSON strings, treating both a JSON null and the string "null"
 * as no value.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class UriTypeAdapter extends TypeAdapter {
   @Override
   public final Object read(JsonReader2 reader) {
      // token 9 marks a JSON null
      if (reader.peek() == 9) {
         reader.nextNull();
         return null;
      } else {
         String text = reader.nextString();
         if (text.equals("null")) {
            return null;
         } else {
            try {
               URI uri = new URI(text);
               return uri;
            } catch (URISyntaxException e) {
               // A string with a space, such as "a b", raises URISyntaxException; the report
               // carries the text and the reader's path, and null comes back only if that call
               // returns.
               CrashTransportHelper.failWrappedWithBuilder(MessageTypes.builderOf("Failed parsing '", text, "' as URI; at path "), reader.getPath(true), e);
               return null;
            }
         }
      }
   }

   @Override
   public final void write(JsonWriter2 writer, Object value) throws IOException {
      URI uri = (URI)value;
      String text;
      if (uri == null) {
         text = null;
      } else {
         text = uri.toString();
      }

      writer.value(text);
   }
}
