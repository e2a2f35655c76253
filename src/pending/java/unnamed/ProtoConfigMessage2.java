/*
 * Message class with one default instance, created and registered with p4c.t when the class loads.
 * v(method, other) maps method through ProtocolHelpers.toOrdinal. Ordinal 2 returns the p5c
 * message info built from the default instance and field table. 3 returns a new instance, 4 a
 * GuardedBase over the default instance, and anything else null.
 */
package unnamed;

public final class ProtoConfigMessage2 extends p4c {
   // Field names are resolved reflectively from the message info.
   private int zzc;
   /**
    * Every new instance, the default one included, starts with zzd at 1000.
    */
   private int zzd = 1000;
   private ProtoMessage14 zze;
   public static final int MODE_ONE = 1;
   public static final int MODE_TWO = 2;
   private static final ProtoConfigMessage2 DEFAULT_INSTANCE;

   @Override
   public final Object v(int method, p4c other) {
      // Cases match ordinals from toOrdinal, not the raw method argument.
      switch (ProtocolHelpers.toOrdinal(method)) {
         case 2:
            Object[] fieldInfo = new Object[]{"", "", CodeValidator.VERIFIER, ""};


            ProtoConfigMessage2 defaultInstance = DEFAULT_INSTANCE;
            return new p5c(defaultInstance, "", fieldInfo);
         case 3:
            return new ProtoConfigMessage2();
         case 4:
            return new GuardedBase(DEFAULT_INSTANCE);
         default:
            return null;
      }
   }

   static {
      // Created and registered before any other use of the class, so every case in v sees a
      // non-null default instance.
      ProtoConfigMessage2 instance = new ProtoConfigMessage2();

      DEFAULT_INSTANCE = instance;
      p4c.t(ProtoConfigMessage2.class, DEFAULT_INSTANCE);
   }
}
