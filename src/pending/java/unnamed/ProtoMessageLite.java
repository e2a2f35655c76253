/*
 * Message class whose f(method) dispatches on method - 1. Case 0 returns byte 1 and case 2 the inc
 * message info listing two payload classes. Case 3 returns a new instance, case 4 a ProtoBuilder
 * over the default instance, and case 5 the default instance itself. Any other value throws a
 * NullPointerException.
 */
package unnamed;

public final class ProtoMessageLite extends nlc {
  private static final ProtoMessageLite DEFAULT_INSTANCE;
  // Field names are resolved reflectively from the message info.
  private Object zze;
  private int zzd = 0;

  @Override
  public final Object f(int method) {
    // The shift by one sends method 1 to case 0; e.g. f(3) reaches case 2 and f(2) reaches the
    // throwing default.
    switch (method - 1) {
        case 0:
            return (byte) 1;
         case 2:
            Object[] fieldInfo = new Object[]{"", "", PrimaryPayload.class, SecondaryPayload.class};

            ProtoMessageLite defaultInstance = DEFAULT_INSTANCE;

            return new inc(defaultInstance, "", fieldInfo);
         case 3:
            return new ProtoMessageLite();
         case 4:
            return new ProtoBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            throw null;
      }
   }

   static {
      // The default instance is registered through nlc.l when the class loads, before any call to
      // f.
      ProtoMessageLite instance = new ProtoMessageLite();

      DEFAULT_INSTANCE = instance;
      nlc.l(ProtoMessageLite.class, instance);
   }
}
