/*
 * Makes a single binder call: writes wrapper, name, options and a fixed int into a parcel, sends
 * transaction code 1 and returns the strong binder read from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceBinderProxy2 extends BinderProxy4 {
   public final IBinder getBinderFor(LogValue wrapper, String name, BinderOptions options) {
      Parcel data = obtainData();
      ParcelUtils.writeValue(data, wrapper);
      data.writeString(name);
      ParcelUtils.writeValue(data, options);
      data.writeInt(263305000);
      Parcel reply = this.transact(data, 1);
      IBinder binder = reply.readStrongBinder();
      // The binder is read before the reply is recycled, because a recycled parcel must not be
      // read again.
      reply.recycle();
      return binder;
   }

   public ServiceBinderProxy2(IBinder remote, String descriptor, byte mode) {
      super(remote, descriptor, mode);
   }
}
