package unnamed;

/**
 * Wraps one settings message, set only in the constructor.
 */
public final class ConfigHolder3 {
   public final GeneratedMessageBase settings;

   static {
      // Unused reads; kept for the static field access.
      ProtoRuntime runtime = ProtoRuntime.INSTANCE;
      int version = ProtoVersion.VERSION;
   }

   public ConfigHolder3(GeneratedMessageBase settings) {
      this.settings = settings;
   }
}
