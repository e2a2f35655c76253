/*
 * Passes each ad event first to a local delegate and then, when a remote proxy is present, sends
 * it as two separate transactions. Code 3 carries the whole event and code 2 carries only its zza
 * error code.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class AdResultForwarder implements AdEventListener {
    public final AdEventDelegate delegate;
    public final BinderProxy3 remote;

    public AdResultForwarder(AdEventDelegate delegate, BinderProxy3 remote) {
        this.delegate = delegate;
        this.remote = remote;
    }

    @Override
    public void onAdEvent(zze ev) {
        delegate.onAdEvent(ev);
        BinderProxy4 proxy = remote;
        if (proxy != null) {
            try {
                Parcel data = proxy.createParcel();
                ParcelUtils.writeEvent(data, ev);
                proxy.transactAndReadException(data, 3);
            } catch (RemoteException e) {
                AdLog.logException("#007 Could not call remote method.", e);
            }
        }
        // This runs even when the first transaction failed, because each call catches and logs its
        // own RemoteException.
        if (proxy != null) {
            try {
                int errorCode = ev.zza;
                Parcel data = proxy.createParcel();
                data.writeInt(errorCode);
                proxy.transactAndReadException(data, 2);
            } catch (RemoteException e2) {
                AdLog.logException("#007 Could not call remote method.", e2);
            }
        }
    }
}
