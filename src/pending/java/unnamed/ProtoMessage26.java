/*
 * Lite protobuf-style message with a default instance registered at class load, answering the
 * runtime's dynamicMethod calls.
 */
package unnamed;

public final class ProtoMessage26 extends GeneratedMessageLite2 {
  private static final ProtoMessage26 DEFAULT_INSTANCE;

  static {
    ProtoMessage26 defaultInstance = new ProtoMessage26();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite2.registerDefaultInstance(ProtoMessage26.class, defaultInstance);
  }

  private String description = "";
  private int version;
  private int bitField0;

  @Override
  public final Object dynamicMethod(
      int methodToInvoke, GeneratedMessageLite2 arg) {
    // Case 2 returns the message info, case 3 a new empty instance and case 4 a factory bound to
    // the default instance; other cases return null.
    switch (MessageTypes.getMethod(methodToInvoke)) {
      case 2:
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {
            "", "", ProtoFieldTypes.FIELD_TYPE, ""});
      case 3:
        return new ProtoMessage26();
      case 4:
        return new ProtoMessageFactory(DEFAULT_INSTANCE);
      default:
        return null;
    }
  }
}
