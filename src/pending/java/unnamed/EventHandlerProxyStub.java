/*
 * Receives binder transactions for an event-handler interface and forwards them to a local
 * EventCallback. The identity hash of the listener serves as the id, both locally through getId
 * and across the binder through code 2.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public final class EventHandlerProxyStub extends BinderStub implements EventHandler {
    public final EventCallback listener;

    public EventHandlerProxyStub(EventCallback listener) {
        super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
        this.listener = listener;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out) {
        // Code 1 delivers an event and code 2 returns the id; any other code reports the
        // transaction as unhandled.
        switch (code) {
            case 1:
                // Fields are read in the order the sender wrote them: two strings, an optional
                // Bundle, then the timestamp; checkFullyRead runs before the callback is invoked.
                String n = in.readString();
                String b = in.readString();
                Bundle bundle = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                long timestamp = in.readLong();
                ParcelHelper.checkFullyRead(in);
                this.onEvent(timestamp, bundle, n, b);
                out.writeNoException();
                return true;
            case 2:
                int hcode = System.identityHashCode(this.listener);
                out.writeNoException();
                out.writeInt(hcode);
                return true;
            default:
                return false;
        }
    }

    @Override
    public final int getId() {
        return System.identityHashCode(this.listener);
    }

    @Override
    public final void onEvent(long timestamp, Bundle bundle, String n, String b) {
        // The argument order changes: onEvent passes timestamp and bundle before the two strings.
        this.listener.onEvent(timestamp, bundle, n, b);
    }
}
