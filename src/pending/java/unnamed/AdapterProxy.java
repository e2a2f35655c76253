/*
 * A client-side binder proxy that queries a remote service about adapters by name. Each call
 * writes the name into a parcel from obtainData and transacts with a method code: 1 for the
 * mediation adapter, 2 for has-adapter, 3 for the RTB adapter and 4 for initialized. It then reads
 * the reply and recycles it. The adapter lookups return the local interface when the binder is in
 * this process; otherwise they wrap the binder in a proxy, and a null binder yields null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class AdapterProxy extends BinderProxy4 implements AdapterProvider {

    public AdapterProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }

    @Override
    public final boolean hasAdapter(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transact(data, 2);
        ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
        // A nonzero int in the reply means true.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isInitialized(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transact(data, 4);
        ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public final RtbAdapter getRtbAdapter(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transact(data, 3);
        // If the binder has a local implementation of this descriptor, that object is used
        // directly rather than through another proxy.
        IBinder strongBinder = reply.readStrongBinder();
        int stubType = RtbAdapterStub.TYPE;
        RtbAdapter result = null;
        if (strongBinder != null) {
            IInterface localInterface = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
            if (localInterface instanceof RtbAdapter) {
                result = (RtbAdapter) localInterface;
            } else {
                result = new AdsServiceProxy(strongBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter", (byte) 6);
            }

        }
        // The reply is recycled only after the binder has been read from it.
        reply.recycle();
        return result;
    }

    @Override
    public final AdServiceBinder getMediationAdapter(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transact(data, 1);
        IBinder strongBinder = reply.readStrongBinder();
        AdServiceBinder result = null;
        if (strongBinder != null) {
            IInterface localInterface = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
            if (localInterface instanceof AdServiceBinder) {
                result = (AdServiceBinder) localInterface;
            } else {
                result = new MediationAdapterProxy(strongBinder, "com.google.android.gms.ads.internal.mediation.client.IMediationAdapter", (byte) 6);
            }
        }
        reply.recycle();
        return result;
    }
}
