package unnamed;

/**
 * Protobuf-lite message with a timestamp guarded by a presence bit, a flags field and a one-of
 * payload. The static setters write the fields directly, and f answers the lite runtime's requests
 * for instances, builders and schema info.
 */
public final class TimedEventMessage extends GeneratedMessageLite {
   private static final TimedEventMessage DEFAULT_INSTANCE = new TimedEventMessage();
   private int bitField0_;
   private int flags_;
   private long timestamp_;
   private Object payload_;
   /**
    * A case of 0 means no payload is set.
    */
   private int payloadCase_ = 0;

   static {
      GeneratedMessageLite.registerDefaultInstance(TimedEventMessage.class, DEFAULT_INSTANCE);
   }

   public static TimedEventMessageBuilder newBuilder() {
      return (TimedEventMessageBuilder)DEFAULT_INSTANCE.createBuilder();
   }

   public static void setPayload(TimedEventMessage message, EventPayload27 payload) {
      message.payload_ = payload;
      // Records 38 as the active case; because every payload shares payload_, this replaces any
      // earlier payload.
      message.payloadCase_ = 38;
   }

   public static void setTimestamp(TimedEventMessage message, long timestamp) {
      int bits = message.bitField0_;
      // The OR sets bit 0 to mark the timestamp as present and leaves the other bits unchanged.
      message.bitField0_ = bits | 1;
      message.timestamp_ = timestamp;
   }

   // Lite runtime dispatch: 0 initialized check, 2 message info, 3 new instance, 4 new builder, 5 default instance.
   @Override
   public final Object f(int method) {
      // The switch is on method - 1, so callers pass one more than each case label; f(3) reaches
      // case 2. Unmatched values reach throw null and raise a NullPointerException.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 2:
         // The runtime reads these objects in order alongside the info string, so their order must
         // not change.
         Object[] objects = new Object[]{"", "", "", EventPayload3.class, "", EventPayload5.class, EventPayload6.class, ProtoMessage34.class, EventPayload8.class, ProtoMessage17.class, SettingsProtoMessage.class, EventPayload11.class, EventPayload12.class, EventPayload13.class, EventPayload14.class, EventPayload15.class, EventPayload16.class, EventPayload17.class, "", ProtoMessage32.class, SettingsMessage3.class, ProtoRecord3.class, ProtoMessage31.class, EventPayload23.class, ProtoMessage20.class, EventPayload25.class, EventPayload26.class, EventPayload27.class};
         return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
         return new TimedEventMessage();
      case 4:
         return new TimedEventMessageBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      default:
         throw null;
      }
   }
}
