/*
 * Binder stub that receives an app-event call, reads a name string and then a data string, and
 * forwards both to an AppEventDelegate. The interface descriptor string is passed to the
 * superclass.
 */
package unnamed;

import android.os.Parcel;

public final class AppEventListenerStub extends BaseHolder implements AppEventCallback {

    public static final int TRANSACTION_onAppEvent = 0;
    public final AppEventDelegate listener;

    public AppEventListenerStub(final AppEventDelegate listener) {
        super("com.google.android.gms.ads.internal.client.IAppEventListener");
        this.listener = listener;
    }

    @Override
    public final void onAppEvent(final String name, final String data) {
        this.listener.onAppEvent(name, data);
    }

    @Override
    public final boolean onTransact(final int code, final Parcel data, final Parcel reply) {
        // Only transaction code 1 is handled. Other codes return false without reading the parcel.
        if (code != 1) return false;

        final String name = data.readString();
        final String eventData = data.readString();
        // Parcel reading is finished before the delegate is called.
        ParcelUtils.finishReading(data);
        this.onAppEvent(name, eventData);

        // After the delegate returns, the reply carries an empty exception header.
        reply.writeNoException();
        return true;
    }
}
