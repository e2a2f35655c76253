/*
 * Mutable list holder whose getType returns one shared TypeKey built from its Kotlin class.
 */
package unnamed;

import java.util.ArrayList;

public final class TypedList implements HasType {
   public static final TypeKey TYPE = new TypeKey(ClassReflection.factory.getKotlinClass(TypedList.class));
   public final ArrayList items = new ArrayList();

   @Override
   public final TypeKey getType() {
      return TYPE;
   }
}
