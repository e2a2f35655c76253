/*
 * A protobuf-lite message with count, flags, name and size fields, whose single default instance
 * is registered when the class loads. dynamicMethod answers the runtime's requests by index. It
 * returns schema info, a new instance, a builder based on the default instance, or null for the
 * remaining indexes.
 */
package unnamed;

public final class ProtoSettings2 extends GeneratedMessageLite2 {
  private static final ProtoSettings2 DEFAULT_INSTANCE;

  private int count_;
  private int flags_;
  private String name_ = "";
  private int size_;

  static {
    ProtoSettings2 settings = new ProtoSettings2();
    DEFAULT_INSTANCE = settings;
    GeneratedMessageLite2.registerDefaultInstance(ProtoSettings2.class, settings);
  }

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageLite2 extra) {
    // The raw method number is converted to an index and shifted down by one before the switch.
    switch (MessageTypes.toMethodIndex(method) - 1) {
      case 0 -> {
        return null;
      }
      case 1 -> {
        Object[] objects = {"", "", "", EnumValueVerifier.INSTANCE, ""};
        return new RawSchemaInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 2 -> {
        return new ProtoSettings2();
      }
      case 3 -> {
        return new ProtoSettings2Builder(DEFAULT_INSTANCE);
      }
      case 4 -> {
        return null;
      }
      default -> {
        return null;
      }
    }
  }
}
