/*
 * Message type with three fields, kind, size and label, where each setter marks its own presence
 * bit: kind 1, label 2, size 4. dynamicMethod answers requests from LiteMessageBase. The static
 * block creates and registers the default instance that newBuilder wraps and dynamicMethod returns
 * or wraps.
 */
package unnamed;

public final class LabelRecord extends LiteMessageBase {
   private static final LabelRecord defaultInstance;
   private int kind;
   private long sizeBytes;
   private String label = "";
   private int presenceBits;

   public static ForwardingWrapper newBuilder() {
      return (ForwardingWrapper)defaultInstance.createBuilder();
   }

   public static void setLabel(LabelRecord record, String value) {
      record.presenceBits |= 2;
      record.label = value;
   }

   public static void setSizeBytes(LabelRecord record, long value) {
      record.presenceBits |= 4;
      record.sizeBytes = value;
   }

   public static void setKind(LabelRecord record, int value) {
      // The stored kind is offset by two, so passing 2 stores 0.
      record.kind = value - 2;
      record.presenceBits |= 1;
   }

   @Override
   public final Object dynamicMethod(int methodCode) {
      // With step = methodCode - 1, code 1 gives the byte 1, 3 the message info, 4 a new instance,
      // 5 a new builder and 6 the default instance; code 2 and any other code throw a
      // NullPointerException.
      int step = methodCode - 1;
      Object result;
      if(step != 0) {
         if(step != 2) {
            if(step != 3) {
               if(step != 4) {
                  if(step != 5) {
                     throw null;
                  }

                  result = defaultInstance;
               } else {
                  result = new ForwardingWrapper(defaultInstance);
               }
            } else {
               result = new LabelRecord();
            }
         } else {
            Object[] objects = new Object[]{"", "", "", ""};
            String info = "";
            result = new LiteMessageInfo(defaultInstance, info, objects);
         }
      } else {
         result = (byte)1;
      }

      return result;
   }

   static {
      LabelRecord instance = new LabelRecord();
      defaultInstance = instance;
      LiteMessageBase.registerDefaultInstance(LabelRecord.class, instance);
   }
}
