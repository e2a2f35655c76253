/*
 * Client-side binder proxy for three callbacks. Each callback writes its Bundle into a fresh
 * parcel and sends it as a transaction, and the code 1, 2 or 3 tells the remote side which
 * callback fired.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class BundleCallbackProxy extends BinderProxy4 implements BundleCallback {
   public BundleCallbackProxy(IBinder binder, String descriptor, byte flag) {
      super(binder, descriptor, flag);
   }

   @Override
   public final void notifyThird(Bundle bundle) {
      Parcel data = this.obtainData();
      ParcelUtils.writeParcelable(data, bundle);
      // The remote side must use the same numbering: 3 for notifyThird, 1 for notifyFirst and 2
      // for notifySecond.
      this.sendTransaction(data, 3);
   }

   @Override
   public final void notifyFirst(Bundle bundle) {
      Parcel data = this.obtainData();
      ParcelUtils.writeParcelable(data, bundle);
      this.sendTransaction(data, 1);
   }

   @Override
   public final void notifySecond(Bundle bundle) {
      Parcel data = this.obtainData();
      ParcelUtils.writeParcelable(data, bundle);
      this.sendTransaction(data, 2);
   }
}
