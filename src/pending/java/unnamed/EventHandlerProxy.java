/*
 * A client-side Binder proxy for an event handler. logEvent writes origin, name, bundle and
 * timestamp in that order and sends them as transaction 1. getVersion sends an empty request as
 * transaction 2, then reads one int and recycles the reply. The remote side must read the fields
 * in the same order.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class EventHandlerProxy extends BinderProxy4 implements EventHandler {

    public EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy", (byte) 7);
    }

    @Override
    public final void logEvent(long timestamp, Bundle bundle, String eventOrigin, String eventName) {
        Parcel data = newDataParcel();
        data.writeString(eventOrigin);
        data.writeString(eventName);
        ParcelHelper.writeParcelable(data, bundle);
        data.writeLong(timestamp);
        transact(data, 1);
    }

    @Override
    public final int getVersion() {
        Parcel reply = transactForReply(newDataParcel(), 2);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
