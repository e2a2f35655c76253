/*
 * Binder proxy for the lite SDK info service. Each getter sends a new request parcel, with code 1
 * for the version and code 2 for the adapter creator. It decodes the reply and only then recycles
 * it, because the value must be read out before the parcel goes back to the pool.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzez;

public final class MobileAdsProxy extends BinderProxyBase implements LiteSdkInfoService {
        
    public MobileAdsProxy(IBinder binder, String descriptor, byte kind) {
            super(binder, descriptor, kind);
        }

    @Override
    public final AdapterCreator getAdapterCreator() {
            Parcel reply = this.transactAndRead(this.newRequestParcel(), 2);
            AdapterCreator adapterCreator = AdapterCreatorStub.asInterface(reply.readStrongBinder());
            reply.recycle();
            return adapterCreator;
        }

    @Override
    public final zzez getLiteSdkVersion() {
            Parcel reply = this.transactAndRead(this.newRequestParcel(), 1);
            zzez version = (zzez) ParcelReads.read(reply, zzez.CREATOR);
            reply.recycle();
            return version;
        }
}
