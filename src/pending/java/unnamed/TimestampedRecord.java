/*
 * Lite message class holding a bit field and a microsecond timestamp. invokeMethod answers the
 * base class's numbered requests: a byte 1, message info, a fresh instance, a wrapper around the
 * default, or the shared default instance itself.
 */
package unnamed;

public final class TimestampedRecord extends LiteMessageBase {

  private static final TimestampedRecord DEFAULT_INSTANCE = new TimestampedRecord();
  static {
    // Registered at class load so the base class can find the default instance by its class.
    LiteMessageBase.registerDefaultInstance(TimestampedRecord.class, DEFAULT_INSTANCE);
  }

  private int bitField;
  private long timestampMicros;

  @Override
  public final Object invokeMethod(int method) {
    // The request number is shifted down by one, so 1 returns byte 1, 3 message info, 4 a new
    // instance, 5 the wrapper and 6 the default. Request 2 and any unknown number reach throw
    // null, which throws NullPointerException.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        {
          Object[] objects = {
              "",
              ""
          };
          return new MessageInfo(DEFAULT_INSTANCE, "", objects);
        }
      case 3:
        return new TimestampedRecord();
      case 4:
        return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
    }
    throw null;
  }
}
