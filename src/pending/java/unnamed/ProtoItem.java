/*
 * A protobuf-lite style message holding a name, a type byte block, a value string, two repeated
 * lists, an enabled flag and a timestamp. Setters record presence in bitField0, and hasType reads
 * bit 2 back. dynamicMethod answers the framework's requests for this message: its schema, a new
 * instance, a builder, the shared default instance and a parser. The default instance is created
 * and registered in the static block before newBuilder uses it.
 */
package unnamed;

import java.util.Objects;

public final class ProtoItem extends GeneratedMessageBase {
  /**
   * Presence bits set by the setters: 1 for name, 2 for type, 4 for value, 8 for enabled and 16
   * for timestamp. Only hasType reads a bit back.
   */
  private int bitField0;
  private String name;
  private ByteBlock type;
  private String value;
  private IndexedRandomList items;
  private IndexedRandomList tags;
  private boolean enabled;
  private long timestamp;
  private static final ProtoItem DEFAULT_INSTANCE;

  public ProtoItem() {
    name = "";
    type = ByteBlock.EMPTY;
    value = "";
    // Both lists start as the shared ProtoLists.EMPTY, which the add methods replace before their
    // first write.
    IndexedRandomList emptyProtobufList = ProtoLists.EMPTY;
    items = emptyProtobufList;
    tags = emptyProtobufList;
  }

  @Override
  public final Object dynamicMethod(int method) {
    // The switch tests method minus 1, so case 3 answers method 4, and so on. Any value not listed
    // returns null.
    switch (method - 1) {
      case 2: {
          Object[] objects = new Object[] {
              "",
              "",
              "",
              "",
              "",
              NestedItem.class,
              "",
              "",
              "",
          };
          return new MessageInfoData(DEFAULT_INSTANCE, "", objects);
      }
      case 3:
        return new ProtoItem();
      case 4:
        return new WrappedSource2(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        return GeneratedMessageBase.parserFor(ProtoItem.class);
      default:
        return null;
    }
  }

  public final void addItem(
          NestedItem value) {
    IndexedRandomList tmp = items;
    // A list that is not mutable, such as the shared empty list, is replaced through withoutIndex
    // before the add. This keeps the add from changing a list other instances also hold. The
    // argument is twice the current size, so 3 items pass 6.
    if (!((ProtoListBase) tmp).mutable) {
      items = tmp.withoutIndex(tmp.size() << 1);
    }
    items.add(value);
  }

  public final void addTag(
      String value) {
    // Null tags are rejected here, before the list is touched.
    Objects.requireNonNull(value);
    IndexedRandomList tmp = tags;
    if (!((ProtoListBase) tmp).mutable) {
      tags = tmp.withoutIndex(tmp.size() << 1);
    }
    tags.add(value);
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(
      String value) {
    Objects.requireNonNull(value);
    bitField0 |= 1;
    name = value;
  }

  public final boolean hasType() {
    return (bitField0 & 2) != 0;
  }

  public final ByteBlock getType() {
    return this.type;
  }

  public final void setType(
      LiteralByteBlock value) {
    Objects.requireNonNull(value);
    bitField0 |= 2;
    this.type = value;
  }

  public final String getValue() {
    return this.value;
  }

  public final void setValue(
      String value) {
    Objects.requireNonNull(value);
    bitField0 |= 4;
    this.value = value;
  }

  public final IndexedRandomList getItemsList() {
    return items;
  }

  public final void setEnabled(boolean value) {
    bitField0 |= 8;
    this.enabled = value;
  }

  public final void setTimestamp(long value) {
    bitField0 |= 16;
    this.timestamp = value;
  }

  public final long getTimestamp() {
    return timestamp;
  }

  static {
    DEFAULT_INSTANCE = new ProtoItem();
    GeneratedMessageBase.registerDefaultInstance(
        ProtoItem.class, DEFAULT_INSTANCE);
  }
  public static WrappedSource2 newBuilder() {
    return (WrappedSource2) DEFAULT_INSTANCE.createBuilder();
  }
}
