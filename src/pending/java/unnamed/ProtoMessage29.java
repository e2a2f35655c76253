/*
 * Protocol buffer lite message with an int flags field and a long timestamp field; the static
 * block creates and registers its default instance when the class loads.
 */
package unnamed;

public final class ProtoMessage29 extends GeneratedMessageLite2 {
   private int flags;
   private long timestampMicros;
   private static final ProtoMessage29 defaultInstance;

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageLite2 arg) {

      // Code 2 gives message info tied to the default instance, 3 a fresh instance and 4 a factory
      // over the default instance; any other code returns null.
      switch(MessageTypes.methodCode(method)) {
      case 2:
         Object[] objects = new Object[]{"", ""};
         return new RawMessageInfo(defaultInstance, "", objects);
      case 3:
         return new ProtoMessage29();
      case 4:
         return new ProtoMessageFactory(defaultInstance);
      }

      return null;
   }

   static {
      ProtoMessage29 msg = new ProtoMessage29();
      defaultInstance = msg;
      GeneratedMessageLite2.registerDefaultInstance(ProtoMessage29.class, msg);
   }
}
