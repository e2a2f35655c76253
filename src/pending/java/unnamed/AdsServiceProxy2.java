/*
 * Forwards onResult to a remote binder: the payload is written as a parcelable into a parcel
 * obtained from the base proxy and sent in one transaction.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdsServiceProxy2 extends BinderProxy4 implements ResultCallback8 {
   public AdsServiceProxy2(IBinder binder, String descriptor, byte flag) {
      super(binder, descriptor, flag);
   }

   @Override
   public final void onResult(zze payload) {
      Parcel data = this.obtainParcel();
      ParcelUtils.writeParcelable(data, payload);
      // transaction code 4
      this.transact(data, 4);
   }
}
