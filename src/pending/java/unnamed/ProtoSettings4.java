/*
 * A protobuf-lite message with an int flags field and a boolean enabled field. The static block
 * registers DEFAULT_INSTANCE with GeneratedMessageLite, and f answers the runtime's numbered
 * requests for message info, new instances, builders and the default instance.
 */
package unnamed;

public final class ProtoSettings4 extends GeneratedMessageLite {
   private static final ProtoSettings4 DEFAULT_INSTANCE = new ProtoSettings4();
   private int flags;
   private boolean enabled;

   static {
      GeneratedMessageLite.registerDefaultInstance(ProtoSettings4.class, DEFAULT_INSTANCE);
   }

   public ProtoSettings4() {
   }

   @Override
   public final Object f(int method) {
      Object result;
      // The request number is shifted down by one: method 1 returns (byte) 1, 3 the message info,
      // 4 a new message, 5 a builder wrapper and 6 the default instance.
      switch (method - 1) {
         case 0:
            result = (byte) 1;
            break;
         case 2:
            result = new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            break;
         case 3:
            result = new ProtoSettings4();
            break;
         case 4:
            result = new EventListenerWrapper(DEFAULT_INSTANCE);
            break;
         case 5:
            result = DEFAULT_INSTANCE;
            break;
         default:
            // Method 2 and any unlisted number throw a NullPointerException.
            throw null;
      }

      return result;
   }
}
