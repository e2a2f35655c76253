/*
 * Serializes a ReportEvent into a ValueWriter as six named fields. The timestamp is written as a
 * long, then type, app, device, log and rollouts as objects, always in that order.
 */
package unnamed;

import java.io.IOException;

/** Encodes an instance of {@link ReportEvent} into {@link ValueWriter}. */
public final class LogEventEncoder implements FieldEncoder {

  /**
   * The keys are created once and shared by every encode call.
   */
  public static final LogEventEncoder INSTANCE = new LogEventEncoder();
  public static final FieldKey timestampKey = FieldKey.of("timestamp");
  public static final FieldKey typeKey = FieldKey.of("type");
  public static final FieldKey appKey = FieldKey.of("app");
  public static final FieldKey deviceKey = FieldKey.of("device");
  public static final FieldKey logKey = FieldKey.of("log");

  public static final FieldKey rolloutsKey = FieldKey.of("rollouts");

  @Override
  public final void encode(Object value, Object objectEncoderContext) throws IOException {
    // Both arguments are cast without a check, so a value that is not a ReportEventData, or a
    // context that is not a ValueWriter, throws ClassCastException.
    ReportEvent logEvent = (ReportEvent) value;
    ValueWriter objectEncoderContext2 = (ValueWriter) objectEncoderContext;
    long timestamp = ((ReportEventData) logEvent).timestamp;
    objectEncoderContext2.writeLong(timestampKey, timestamp);
    ReportEventData eventData = (ReportEventData) logEvent;
    String type = eventData.type;
    objectEncoderContext2.writeObject(typeKey, type);
    Object application = eventData.app;
    objectEncoderContext2.writeObject(appKey, application);
    Object device = eventData.device;
    objectEncoderContext2.writeObject(deviceKey, device);
    Object log = eventData.log;
    objectEncoderContext2.writeObject(logKey, log);
    Object rollouts = eventData.rollouts;
    objectEncoderContext2.writeObject(rolloutsKey, rollouts);
  }
}
