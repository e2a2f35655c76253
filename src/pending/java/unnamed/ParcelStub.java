/*
 * Handles binder-style transactions. Code 1 writes a no-exception reply without reading data. Code
 * 2 reads one int and checks that no data remains before replying the same way. Any other code
 * returns false as unhandled. onEvent and release do nothing.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelStub extends ParcelUtils implements RemoteEventListener {
    public ParcelStub(String alias) {
        super(alias);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            data.readInt();
            ParcelChecks.enforceNoDataAvail(data);
        }
        reply.writeNoException();
        return true;
    }

    @Override
    public final void onEvent(int value) {
    }

    @Override
    public final void release() {
    }
}
