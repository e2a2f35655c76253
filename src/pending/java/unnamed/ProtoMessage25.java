/*
 * Protobuf-lite message with two int fields. Its shared default instance is registered with
 * GeneratedMessageLite when the class loads.
 */
package unnamed;

public final class ProtoMessage25 extends GeneratedMessageLite {
   private static final ProtoMessage25 DEFAULT_INSTANCE = new ProtoMessage25();
   private int count;
   private int flags;

   static {
      GeneratedMessageLite.registerDefaultInstance(ProtoMessage25.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int operation) {
      Object[] objects;
      // Operations 1, 3, 4, 5 and 6 return the byte 1, a RawMessageInfo, a new message, a builder
      // and the default instance. Operation 2 and any other code throw.
      switch(operation - 1) {
      case 0:
         return (byte)1;
      case 1:
      default:
         throw null;
      case 2:
         objects = new Object[]{"", "", CameraConfigStore.variantFourteen};
         return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      case 3:
         return new ProtoMessage25();
      case 4:
         return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      }
   }
}
