/*
 * Singleton property reference that reads and writes the int flags field of a FlagsHolder through
 * PropertyAccessor's get and set; set accepts any Number and stores its intValue.
 */
package unnamed;

public final class FlagsPropertyReference extends PropertyAccessor {
   public static final FlagsPropertyReference INSTANCE = new FlagsPropertyReference(FlagsHolder.class, "flags", "getFlags$kotlin_metadata()I", 0);


   @Override
   public final Object get(Object receiver) {
      return ((FlagsHolder) receiver).flags;
   }

   @Override
   public final void set(Object receiver, Object value) {
      ((FlagsHolder) receiver).flags = ((Number) value).intValue();
   }

   public FlagsPropertyReference(Class ownerClass, String name, String signature, int flags) {
      super(ownerClass, name, signature, flags);
   }

}
