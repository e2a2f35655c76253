/*
 * Protobuf-lite style message with a registered default instance. newMessage returns the object
 * that the given method code asks for.
 */
package unnamed;

public final class ProtoMessage5 extends GeneratedMessageLite2 {
  public static final int TYPE_ONE = 1;

  public static final int TYPE_TWO = 2;

  private int flags;

  private int count;

  private int mode;

  private static final ProtoMessage5 defaultInstance;

  static {
    defaultInstance = new ProtoMessage5();
    registerDefaultInstance(ProtoMessage5.class, defaultInstance);
  }

  @Override
  public final Object newMessage(final int method, final GeneratedMessageLite2 extend) {
    // Index 3 builds a fresh message and 4 wraps the default instance. Index 2 returns message
    // info over the default instance, and any other index gives null.
    switch (Ordinals.indexOf(method)) {
      case 3:
        return new ProtoMessage5();
      case 4:
        return new DelegatingWrapper2(defaultInstance);
      case 2: {
        final Object[] objs = {
          "",
          "",
          "",
        };
        return new RawMessageInfo(defaultInstance, "", objs);
      }
    }
    return null;
  }
}
