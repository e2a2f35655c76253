/*
 * Binder client proxy whose getInfo sends the request from obtainRequest as transaction code 4 and
 * reads the reply parcel into an AdsCallback.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends BinderProxy4 implements InfoProvider {
    public RemoteServiceProxy(IBinder iBinder, String descriptor, byte flags) {
        super(iBinder, descriptor, flags);
    }

    @Override
    public final AdsCallback getInfo() {
        return ParcelReaders.readAdsCallback(transactAndReadReply(obtainRequest(), 4));
    }
}
