/*
 * Eight shared descriptor constants, one for each Java primitive type, each wrapping the matching
 * TextEvent entry. toString renders an instance through CameraConfigStore.typeDescriptorOf.
 */
package unnamed;

public abstract class PrimitiveTypeConstants {
   public static final PrimitiveTypeDescriptor booleanType = new PrimitiveTypeDescriptor(TextEvent.BOOLEAN);
   public static final PrimitiveTypeDescriptor charType = new PrimitiveTypeDescriptor(TextEvent.CHAR);
   public static final PrimitiveTypeDescriptor byteType = new PrimitiveTypeDescriptor(TextEvent.BYTE);
   public static final PrimitiveTypeDescriptor shortType = new PrimitiveTypeDescriptor(TextEvent.SHORT);
   public static final PrimitiveTypeDescriptor intType = new PrimitiveTypeDescriptor(TextEvent.INT);
   public static final PrimitiveTypeDescriptor floatType = new PrimitiveTypeDescriptor(TextEvent.FLOAT);
   public static final PrimitiveTypeDescriptor longType = new PrimitiveTypeDescriptor(TextEvent.LONG);
   public static final PrimitiveTypeDescriptor doubleType = new PrimitiveTypeDescriptor(TextEvent.DOUBLE);

   @Override
   public final String toString() {
      // Because the class is abstract, this toString applies to its subclass instances.
      return CameraConfigStore.typeDescriptorOf(this);
   }
}
