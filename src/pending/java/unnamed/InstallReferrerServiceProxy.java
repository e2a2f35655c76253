/*
 * Client-side proxy for a referrer service. Each getter sends an empty request over the binder
 * with its own transaction code, 1 or 2, and returns the single string read from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class InstallReferrerServiceProxy extends BinderProxy4 implements ReferrerService {
    @Override
    public final String getReferrer() {
        Parcel reply = transactForReply(obtainRequest(), 1);
        String readString = reply.readString();
        // The reply parcel is recycled after reading; the string that was read stays valid.
        reply.recycle();
        return readString;
    }

    @Override
    public final String getReferrerExtra() {
        Parcel reply = transactForReply(obtainRequest(), 2);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    public InstallReferrerServiceProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
