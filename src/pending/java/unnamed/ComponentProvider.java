/*
 * Shared singleton provider; get returns the ProvidedComponent created at construction and held in
 * a LazyHolder.
 */
package unnamed;

public final class ComponentProvider implements Provider2 {
   public static final ComponentProvider INSTANCE = new ComponentProvider();
   public final LazyHolder provider;

   public ComponentProvider() {
      ProvidedComponent component = new ProvidedComponent();
      this.provider = new LazyHolder(component);
   }

   @Override
   public final Object get() {
      return (ProvidedComponent)this.provider.value;
   }
}
