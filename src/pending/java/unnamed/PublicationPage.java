/*
 * Public callable descriptor whose caller and publication source are the same PublicationImpl.
 * That object is built lazily by PublicationInitializer under the PUBLICATION strategy when either
 * getter is first used.
 */
package unnamed;

public class PublicationPage extends KCallableBase {
   public final LazyGraphConfigBundle publicationLazy;

   public PublicationPage(PageOwner owner, String name, FlagsHolder flags) {
      super(owner, name, Visibility.PUBLIC, flags);
      PublicationInitializer initializer = new PublicationInitializer(this, (byte)3);
      this.publicationLazy = Observables.lazy(Strategy.PUBLICATION, initializer);
   }

   @Override
   public final Caller getCaller() {
      return (PublicationImpl)this.publicationLazy.getValue();
   }

   @Override
   public final PublicationSource getPublicationSource() {
      return (PublicationImpl)this.publicationLazy.getValue();
   }
}
