/*
 * Protocol buffer lite message with two strings and four booleans, whose shared default instance
 * is registered with GeneratedMessageLite when the class loads.
 */
package unnamed;

public final class ProtoSettingsMessage extends GeneratedMessageLite {
   private static final ProtoSettingsMessage DEFAULT_INSTANCE = new ProtoSettingsMessage();
   private int bitField0_;
   private boolean hasAudio_;
   private boolean hasVideo_;
   private boolean motionEnabled_;
   private boolean recordEnabled_;
   private String summary_ = "";
   private String title_ = "";

   static {
      GeneratedMessageLite.registerDefaultInstance(ProtoSettingsMessage.class, DEFAULT_INSTANCE);
   }

   @Override
   public final Object dynamicMethod(int method) {
      // The code is shifted by one: 1 gives byte 1, 3 the message info, 4 a new message, 5 a
      // default-instance wrapper and 6 the default itself; any other code throws
      // NullPointerException.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 4:
         return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
      case 2:
         return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
      case 3:
         return new ProtoSettingsMessage();
      case 5:
         return DEFAULT_INSTANCE;
      default:
         throw null;
      }
   }
}
