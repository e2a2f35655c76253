/*
 * Serializes UIntValue as its raw int through an inline descriptor named kotlin.UInt. deserialize
 * wraps the int read back, so values round-trip bit for bit.
 */
package unnamed;

public final class UIntSerializer implements ValueSerializer {
   public static final UIntSerializer INSTANCE = new UIntSerializer();
   public static final TypeInfo2 DESCRIPTOR = Base64Helper.primitiveDescriptor(IntKind.INSTANCE, "kotlin.UInt");

   @Override
   public final Object deserialize(ValueReader reader) {
      int value = reader.withParam(DESCRIPTOR).readInt();
      return new UIntValue(value);
   }

   @Override
   public final void serialize(ValueWriter writer, Object value) {
      int raw = ((UIntValue) value).value;
      writer.inlineEncoder(DESCRIPTOR).writeInt(raw);
   }

   @Override
   public final TypeDescriptor getDescriptor() {
      return DESCRIPTOR;
   }
}
