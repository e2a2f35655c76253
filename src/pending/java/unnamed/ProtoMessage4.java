/*
 * Message class whose dynamicMethod answers operation codes from the GeneratedMessageLite runtime.
 * Depending on the code, it returns the byte 1, schema info built from the shared default
 * instance, a new instance, an EventListenerWrapper around the default, or the default itself. The
 * static block creates that default instance and registers it under this class.
 */
package unnamed;

public final class ProtoMessage4 extends GeneratedMessageLite {
   private static final ProtoMessage4 DEFAULT_INSTANCE;
   private ProtoEntries entries;
   private int flags;
   private ProtoHeader header;

   @Override
   public final Object dynamicMethod(int operation) {
      // The switch is on operation minus one, so operation 1 reaches case 0 and operation 6
      // returns DEFAULT_INSTANCE. Operation 2 and any unmapped code reach "throw null", which
      // raises NullPointerException.
      switch (operation - 1) {
         case 0:
            return (byte)1;
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            ProtoMessage4 defaultInstance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(defaultInstance, "", objects);
         case 3:
            return new ProtoMessage4();
         case 4:
            return new EventListenerWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            throw null;
      }
   }

   static {
      ProtoMessage4 instance = new ProtoMessage4();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(ProtoMessage4.class, instance);
   }
}
