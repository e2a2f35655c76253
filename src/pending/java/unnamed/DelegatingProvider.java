/*
 * Produces a value from a ValueProvider and reshapes it according to kind. Kind 0 wraps a Set in a
 * KindedWrapper of kind 1, and kind 1 wraps a SourceBundle in a KindedWrapper of kind 3. Kind 2
 * wraps a SupplierSource in a SupplierWrapper, and any other kind returns the source's value
 * unchanged. The no-argument constructor uses kind 3 and leaves the source to be set later through
 * setSource.
 */
package unnamed;

import java.util.Set;

public final class DelegatingProvider implements ExtendedMarker {
   public final byte kind;
   public ValueProvider source;

   public DelegatingProvider() {
      this.kind = 3;
   }

   public DelegatingProvider(ValueProvider source, byte kind) {
      this.kind = kind;
      this.source = source;
   }

   /**
    * The source can be set only once. A second call goes to CrashTransportHelper.failIllegalState
    * and keeps the first source.
    */
   public static void setSource(DelegatingProvider provider, ValueProvider source) {
      if (provider.source == null) {
         provider.source = source;
      } else {
         CrashTransportHelper.failIllegalState();
      }
   }

   @Override
   public final Object create() {
      byte kind = this.kind;
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               ValueProvider source = this.source;
               Object value;
               if (source != null) {
                  value = source.create();
               } else {
                  // Reached when no source was set; if that call returns, null is returned.
                  CrashTransportHelper.failIllegalState();
                  value = null;
               }
               return value;
            } else {
               SupplierSource supplierSource = (SupplierSource)this.source.create();
               SupplierWrapper wrapper = new SupplierWrapper(supplierSource);
               return wrapper;
            }
         } else {
            SourceBundle bundle = (SourceBundle)this.source.create();
            return new KindedWrapper(bundle, (byte)3);
         }
      } else {
         Set set = (Set)this.source.create();
         return new KindedWrapper(set, (byte)1);
      }
   }
}
