/*
 * Binder stub for the IOnPaidEventListener interface. Incoming transactions are handled directly
 * in onTransact, and asInterface gives callers a local object or a proxy for a remote one.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzt;

public final class OnPaidEventListenerStub extends BaseHolder implements AdServiceInterface {
   public OnPaidEventListenerStub() {
      super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
   }

   public static AdServiceInterface asInterface(IBinder iBinder) {
      // Null gives null. A same-process object that already implements AdServiceInterface is
      // returned as is, and any other binder is wrapped in PaidEventListenerProxy.
      if (iBinder == null) {
         return null;
      } else {
         IInterface local = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
         if (local instanceof AdServiceInterface) {
            return (AdServiceInterface)local;
         } else {
            return new PaidEventListenerProxy(iBinder);
         }
      }
   }

   @Override
   public final boolean isInitialized() {
      return true;
   }

   @Override
   public final void onAdEvent(zzt paidEvent) {
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply) {
      // Codes other than 1 and 2 return false, reporting the transaction as unhandled.
      if (code != 1) {
         if (code != 2) {
            return false;
         } else {
            // Code 2 writes the no-exception header and then the constant 1, the same answer
            // isInitialized gives.
            reply.writeNoException();
            ClassLoader loader = ParcelUtils.CLASS_LOADER;
            reply.writeInt(1);
            return true;
         }
      } else {
         // The event is read and the parcel checked for leftover data, but it is not passed to
         // onAdEvent.
         zzt paidEvent = (zzt)ParcelUtils.readParcelable(data, zzt.CREATOR);
         ParcelUtils.enforceNoDataAvail(data);
         reply.writeNoException();
         return true;
      }
   }
}
