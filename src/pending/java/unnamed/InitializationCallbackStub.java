/*
 * Receives an ads-initialization callback over Binder and routes its status list by type. Type 0
 * hands the list to an AdCacheSnapshot, and any other type completes an AdInitializer and notifies
 * its waiting listeners. onTransact unpacks transaction 1 into the list and calls onComplete
 * before writing a no-exception reply.
 */
package unnamed;

import android.os.Parcel;
import android.util.Log;

import com.google.android.gms.internal.ads.zzbst;

import java.util.ArrayList;
import java.util.List;

/** Binder stub for IInitializationCallback. */
public final class InitializationCallbackStub
        extends BaseHolder
        implements InitializationCallback {
    public final byte type;
    public final Object target;

    public InitializationCallbackStub(Object obj, byte b) {
        super("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
        this.type = b;
        this.target = obj;
    }

    @Override
    public final boolean onTransact(int n, Parcel parcel, Parcel parcel2) {
        // Any other transaction code is left unhandled by returning false.
        if (n != 1) {
            return false;
        }
        ArrayList arrayList = parcel.createTypedArrayList(zzbst.CREATOR);
        ParcelUtils.checkDataEnd(parcel);
        onComplete(arrayList);
        parcel2.writeNoException();
        return true;
    }

    @Override
    public final void onComplete(List statusList) {
        switch (this.type) {
            default: {
                AdInitializer adInitializer = (AdInitializer) this.target;
                // Listeners are copied and cleared under the lock, then notified outside it, so
                // each registered listener is served once and the state is already initialized
                // when any of them runs.
                ArrayList<InitListener> arrayList = new ArrayList<InitListener>();
                synchronized (adInitializer.lock) {
                    adInitializer.pending = false;
                    adInitializer.initialized = true;
                    arrayList.addAll(adInitializer.callbacks);
                    adInitializer.callbacks.clear();
                }
                AdInitializer.dispatch(statusList);
                int n = arrayList.size();
                int n2 = 0;
                while (n2 < n) {
                    Object item = arrayList.get(n2);
                    ++n2;
                    InitListener adSdkState = (InitListener) item;
                    adSdkState.getClass();
                    Log.i("k9", "Ads initialized");
                    AdSdkState.handler.post(new ResultCallback4((byte) 0));
                }
                return;
            }
            // Type 0 falls out of the switch to the populate call below.
            case 0:
        }
        ((AdCacheSnapshot) this.target).populate(statusList);
    }
}
