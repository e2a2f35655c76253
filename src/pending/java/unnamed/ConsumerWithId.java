/*
 * Forwards each config result to ChildRegistry.createChild along with the id fixed at
 * construction.
 */
package unnamed;

public final class ConsumerWithId implements ResultCallback11 {
   public final ChildRegistry delegate;
   public final Integer id;

   public ConsumerWithId(ChildRegistry delegate, Integer id) {
      this.delegate = delegate;
      this.id = id;
   }

   @Override
   public final void onResult(ConfigRequest request, ConfigResponse response) {
      this.delegate.createChild(this.id, request, response);
   }
}
