/*
 * Lite protobuf message with an int field and a nested ProtoMessage7 field. Its dynamicMethod
 * answers schema, new-instance and builder requests from one shared default instance, which is
 * registered with the base class when the class loads.
 */
package unnamed;

public final class ProtoMessage8
  extends GeneratedMessageLite2
{
  public static final int FIELD_ONE = 1;
  public static final int FIELD_TWO = 2;
  private static final ProtoMessage8 DEFAULT_INSTANCE = new ProtoMessage8();
  private int bitField0;
  private int idField;
  private ProtoMessage7 valueField;
  
  static
  {
    GeneratedMessageLite2.constructDefaultInstance(ProtoMessage8.class, DEFAULT_INSTANCE);
  }
  
  @Override
  public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite2 other)
  {
    // After the method code is mapped to an index, index 2 returns the message info, 3 a new empty
    // message and 4 a builder over the default instance; every other index returns null.
    int j = MessageTypes.toIndex(methodToInvoke);
    if (j != 2)
    {
      if (j != 3)
      {
        if (j != 4) {
          return null;
        }
        return new ProtoMessage8Builder(DEFAULT_INSTANCE);
      }
      return new ProtoMessage8();
    }
    // Schema objects for the message info
    Object[] objects = new Object[] { "", "", CodeValidator.TYPE_21, "" };
    ProtoMessage8 defaultInstance = DEFAULT_INSTANCE;
    return new ProtoMessageInfo(defaultInstance, "", objects);
  }
}
