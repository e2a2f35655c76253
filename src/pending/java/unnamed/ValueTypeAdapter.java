/*
 * Serializes and parses boolean, date, long and string JSON values, chosen by kind; the four
 * constants are the shared instances. Any other kind handles a LocalizedText object with text and
 * locale fields, which can be read but not written. Each read takes the current value and then
 * calls nextToken, so the following token is current when it returns.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class ValueTypeAdapter extends ValueSerializer {
   public static final ValueTypeAdapter BOOLEAN = new ValueTypeAdapter((byte)0);
   public static final ValueTypeAdapter DATE = new ValueTypeAdapter((byte)1);
   public static final ValueTypeAdapter LONG = new ValueTypeAdapter((byte)2);
   public static final ValueTypeAdapter STRING = new ValueTypeAdapter((byte)3);
   public final byte kind;

   public ValueTypeAdapter(byte kind) {
      super();
      this.kind = kind;
   }

   @Override
   public void write(Object object, JsonTokenWriter builder) {
      switch(this.kind) {
         case 0:
            builder.writeBoolean((Boolean)object);
            return;
         case 1:
            Date date = (Date)object;
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared; the
            // Z is a literal, and the zone comes from the calendar set next.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            format.setCalendar(new GregorianCalendar(TimestampUtil.UTC_ZONE));
            builder.writeString(format.format(date));
            return;
         case 2:
            builder.writeLong((Long)object);
            break;
         case 3:
            builder.writeString((String)object);
            return;
         default:
            // Writing an error wrapper always throws, after the cast to LocalizedText.
            LocalizedText error = (LocalizedText)object;
            throw new UnsupportedOperationException("Error wrapper serialization not supported.");
      }
   }

   @Override
   public final Object read(JsonTokenReader parser) {
      switch(this.kind) {
         case 0:
            Boolean boolValue = parser.booleanValue();
            parser.nextToken();
            return boolValue;
         case 1:
            String value = ValueSerializer.readString(parser);
            parser.nextToken();

            try {
               return TimestampUtil.parseTimestamp(value);
            } catch (ParseException ex) {
               // A ParseException is rethrown as a TokenReaderException that quotes the bad text;
               // the token has already been advanced.
               throw new TokenReaderException(parser, "Malformed timestamp: '" + value + "'", ex);
            }
         case 2:
            Long timestamp;
            timestamp = parser.longValue();
            parser.nextToken();
            return timestamp;
         case 3:
            String stringValue = ValueSerializer.readString(parser);
            parser.nextToken();
            return stringValue;
         default:
            ValueSerializer.expectStartObject(parser);
            Object errorValue = null;
            Object locale = null;

            // Loops while a field name is current. Each branch consumes its value, so the next
            // field name or the end-object token becomes current.
            while (((BaseTokenReader)parser).currentToken == TokenType.FIELD_NAME) {
               String field = parser.currentName();
               parser.nextToken();
               if ("text".equals(field)) {
                  // A repeated field overwrites the earlier value.
                  errorValue = STRING.read(parser);
               } else if ("locale".equals(field)) {
                  locale = STRING.read(parser);
               } else {
                  ValueSerializer.skipValue(parser);
               }
            }

            Object e;
            // Both fields are required. If either is missing, reportError is called and, should it
            // return, null comes back without the end-object check.
            if (errorValue != null) {
               if (locale != null) {
                  e = new LocalizedText((String)errorValue, (String)locale);
                  ValueSerializer.expectEndObject(parser);
               } else {
                  ErrorLog.reportError(parser, "Required field \"locale\" missing.");
                  e = null;
               }
            } else {
               ErrorLog.reportError(parser, "Required field \"text\" missing.");
               e = null;
            }

            return e;
      }
   }
}
