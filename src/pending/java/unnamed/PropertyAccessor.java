/*
 * Unbound property reference that reads and writes through the reflected member. get calls its
 * getter with the receiver, and accept calls its codec with the receiver and value. Both members
 * come from getReflected(), which must be an EntrySink.
 */
package unnamed;

public class PropertyAccessor extends PropertyReferenceBase implements EntrySink, ReadableProperty {
   public PropertyAccessor(Class owner, String name, String signature, int flags) {
      super(NoReceiver.INSTANCE, owner, name, signature, flags);
   }

   @Override
   public void accept(Object receiver, Object value) {
      PropertyCodec codec = this.getCodec();
      Object[] args = {receiver, value};
      ((CallableMember) codec).call(args);
   }

   @Override
   public final PropertyHandle toKProperty() {
      return ReflectionSupport.INSTANCE.mutableProperty(this);
   }

   @Override
   public final Object read(Object receiver) {
      // Routes through get, so a subclass override of get also applies to read.
      return this.get(receiver);
   }

   @Override
   public final GetterMethod getGetterMethod() {
      return ((EntrySink) this.getReflected()).getGetterMethod();
   }

   @Override
   public final PropertyCodec getCodec() {
      return ((EntrySink) this.getReflected()).getCodec();
   }

   @Override
   public Object get(Object receiver) {
      GetterMethod getter = this.getGetterMethod();
      Object[] args = {receiver};
      return ((CallableMember) getter).call(args);
   }
}
