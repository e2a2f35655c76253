/*
 * Binder proxy that asks the remote side for a flag.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteFlagProxy extends BinderProxy4 implements RemoteFlags {
    public final boolean isEnabled() throws RemoteException {
        Parcel parcel = transact(obtainData(), 7);
        int i = ParcelConstants.marker;
        // Transaction code 7's reply holds one int; any nonzero value means true, and the reply
        // parcel is recycled afterward.
        boolean z = parcel.readInt() != 0;
        parcel.recycle();
        return z;
    }

    public RemoteFlagProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
