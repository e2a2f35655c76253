/*
 * Encoder singleton that writes a record's name and code as objects and its address as a long,
 * under the keys name, code and address, in that order.
 */
package unnamed;

import java.io.IOException;

public final class PlaceInfoEncoder
  implements ValueEncoder
{
  public static final PlaceInfoEncoder INSTANCE = new PlaceInfoEncoder();
  public static final FieldKey NAME = FieldKey.of("name");
  public static final FieldKey CODE = FieldKey.of("code");
  public static final FieldKey ADDRESS = FieldKey.of("address");
  
  @Override
  public final void encode(Object value, Object target)
    throws IOException
  {
    // The value must in fact be a SignalInfo; any other SignalRecord fails the cast on the next
    // line with ClassCastException before anything is written.
    SignalRecord record = (SignalRecord) value;
    ValueWriter writer = (ValueWriter) target;
    String name = ((SignalInfo) record).name;
    writer.writeObject(NAME, name);
    SignalInfo signalInfo = (SignalInfo) record;
    String code = signalInfo.code;
    writer.writeObject(CODE, code);
    writer.writeLong(ADDRESS, signalInfo.address);
  }
}
