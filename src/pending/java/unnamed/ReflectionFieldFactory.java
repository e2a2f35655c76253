/*
 * Converts a reflected Field into a FieldMember by calling its constructor; the shared INSTANCE
 * carries the arity, owner, name and descriptor of that constructor.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectionFieldFactory extends FunctionHandle implements Converter {
   public static final ReflectionFieldFactory INSTANCE = new ReflectionFieldFactory(1, FieldMember.class, "<init>", "<init>(Ljava/lang/reflect/Field;)V", 0);

   public ReflectionFieldFactory(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object convert(Object value) {
      // Input that is not a Field throws ClassCastException.
      Field field = (Field) value;
      return new FieldMember(field);
   }
}
