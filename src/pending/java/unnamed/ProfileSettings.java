/*
 * Message type holding a profile's strings, times, size, kind and a list of items, with each
 * setter recording its field in presenceBits. The static block builds and registers the default
 * instance. newBuilder wraps that instance in a SessionWrapper, and dispatch returns it inside
 * message info or wraps it in a new builder.
 */
package unnamed;

import java.util.Objects;

public final class ProfileSettings extends GeneratedMessageLite2 {
   private static final ProfileSettings defaultInstance;
   private long endTime;
   private String name = "";
   private long timestamp;
   private String title = "";
   private String description = "";
   private String url = "";
   private String location = "";
   private int kind;
   private String hash = "";
   private String mimeType = "";
   private long startTime;
   private long sizeBytes;
   private ProtoList2 items;
   private int presenceBits;

   /**
    * items starts as the shared empty list, so it is not null on a new instance.
    */
   public ProfileSettings() {
      this.items = EmptyProtoList.EMPTY;
   }

   public static SessionWrapper newBuilder() {
      return (SessionWrapper)defaultInstance.createBuilder();
   }

   /**
    * Presence bits used by these setters: name 1, timestamp 2, title 4, description 8, url 16,
    * location 1024, kind 2048.
    */
   public final void setName(String value) {
      Objects.requireNonNull(value);
      this.presenceBits |= 1;
      this.name = value;
   }

   public final void setTimestamp(long value) {
      this.presenceBits |= 2;
      this.timestamp = value;
   }

   public final void setTitle(String value) {
      Objects.requireNonNull(value);
      this.presenceBits |= 4;
      this.title = value;
   }

   /**
    * A null description is stored as given, with no requireNonNull check.
    */
   public final void setDescription(String value) {
      this.presenceBits |= 8;
      this.description = value;
   }

   public final void setUrl(String value) {
      Objects.requireNonNull(value);
      this.presenceBits |= 16;
      this.url = value;
   }

   public final void setLocation(String value) {
      Objects.requireNonNull(value);
      this.presenceBits |= 1024;
      this.location = value;
   }

   public final void setKind(int value) {
      // kind is stored minus one, so passing 1 stores 0.
      this.kind = value - 1;
      this.presenceBits |= 2048;
   }

   // 2 returns the message info, 3 a new instance, 4 a new builder.
   @Override
   public final Object dispatch(int routeCode, GeneratedMessageLite2 recordMetadata) {
      // ordinalOf first maps routeCode to the case number, and any other ordinal returns null.
      switch(MessageTypes.ordinalOf(routeCode)) {
      case 2:
         Object[] objects = new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ProtoStringMessage.class, "", CodeValidator.INSTANCE};
         String info = "";
         return new RawMessageInfo(defaultInstance, info, objects);
      case 3:
         return new ProfileSettings();
      case 4:
         return new SessionWrapper(defaultInstance);
      default:
         return null;
      }
   }

   static {
      ProfileSettings instance = new ProfileSettings();
      defaultInstance = instance;
      GeneratedMessageLite2.registerDefaultInstance(ProfileSettings.class, instance);
   }
}
