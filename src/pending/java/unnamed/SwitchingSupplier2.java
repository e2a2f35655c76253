/*
 * Supplies an object chosen by kind. Kinds 0, 1 and 2 all use ComponentInstantiator to instantiate
 * the Class held as payload within the given scope, and every other kind builds a RequestFactory.
 */
package unnamed;

public final class SwitchingSupplier2 implements Provider2 {
   public final byte kind;
   public final Object payload;
   public final MultiHolder scope;

   public SwitchingSupplier2(Object payload, MultiHolder scope, byte kind) {
      this.kind = kind;
      this.payload = payload;
      this.scope = scope;
   }

   @Override
   public final Object get() {
      byte kind = this.kind;
      MultiHolder scope = this.scope;
      Object payload = this.payload;
      switch (kind) {
         case 0:
            return ComponentInstantiator.instantiate((Class)payload, scope);
         case 1:
            return ComponentInstantiator.instantiate((Class)payload, scope);
         case 2:
            return ComponentInstantiator.instantiate((Class)payload, scope);
         default:
            // For these kinds the payload must be a KindedHolder whose own payload is an
            // HttpPolicy; anything else fails the cast.
            KindedHolder holder = (KindedHolder)payload;
            return new RequestFactory(scope, (HttpPolicy)holder.payload);
      }
   }
}
