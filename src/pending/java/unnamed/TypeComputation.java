/*
 * Computes one fact about a ReflectedClass on demand, chosen by the kind byte. Kind 0 maps the
 * descriptor through ClassMappings, 1 and 2 compute names, and 3 resolves the class identifier to
 * a type with invariant variance. Any other kind builds a list with one TypeParameterType per type
 * parameter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

public final class TypeComputation implements Supplier2 {
   public final byte kind;
   public final ReflectedClass owner;

   public TypeComputation(ReflectedClass owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      ReflectedClass owner = this.owner;
      switch(kind) {
      case 0:
         return ClassMappings.fromDescriptor(owner.getDescriptor());
      case 1:
         return owner.computeName(true);
      case 2:
         return Equivalence.isLocalClass(owner) ? owner.computeName(false) : owner.fallbackName();
      case 3:
         ClassIdentifier classId = owner.getClassIdentifier();
         MediaCollection type = owner.data.components.resolve(classId, TypeVariance.INVARIANT).type;
         // A missing type is never returned: ReflectionErrors.fail gets the class name, and the
         // branch ends in a throw either way.
         if (type == null) {
            ReflectionErrors.fail(owner.getName());
            throw null;
         } else {
            return type;
         }
      default:
         Iterable typeParameters = owner.getDescriptor().getTypeParameters();
         ArrayList list = new ArrayList(CollectionUtils2.sizeOrDefault(typeParameters, 10));

         for (TypeParameterItem item : (Iterable<TypeParameterItem>) typeParameters) {
            list.add(new TypeParameterType(owner, Objects.requireNonNull(item), owner.data.components));
         }

         return list;
      }
   }
}
