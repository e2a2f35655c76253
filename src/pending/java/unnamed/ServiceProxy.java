/*
 * Client-side binder proxy. onRequest writes the callback and params into a request parcel and
 * sends it as one-way transaction 4. getResult sends transaction 5 and wraps the returned binder
 * with NativeAdContentStub.asInterface.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceProxy extends BinderProxy4 implements RemoteCallback {
    public ServiceProxy(IBinder binder, String descriptor, byte mode) {
        super(binder, descriptor, mode);
    }

    @Override
    public final void onRequest(AdsCallback callback, RequestParams params) {
        Parcel data = this.obtainRequest();
        ParcelUtils.writeValue(data, callback);
        ParcelUtils.writeValue(data, params);
        this.transactOneway(data, 4);
    }

    @Override
    public final NativeAdContent getResult() {
        Parcel reply = this.transactForReply(this.obtainRequest(), 5);
        NativeAdContent adContent = NativeAdContentStub.asInterface(reply.readStrongBinder());
        // The binder is read out before the reply parcel is recycled.
        reply.recycle();
        return adContent;
    }
}
