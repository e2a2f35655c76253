/*
 * Binder stub for the IStatusCallback descriptor: transaction code 1 reads a Status from the
 * parcel and passes it with the callback to ViewUtils.setStatusResult, logging a warning when that
 * returns false; any other code returns false.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class StatusCallbackStub extends BinderStub {
    public final ErrorCallback callback;

    public StatusCallbackStub(ErrorCallback callback) {
        super("com.google.android.gms.common.api.internal.IStatusCallback", (byte) 1);
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            Status status = (Status)
                    ParcelHelper.readParcelable(data, Status.CREATOR);
            ParcelHelper.checkNoDataAvail(data);
            MultiHandler unused = GmsLog.DEFAULT;
            // A false result means the task already holds a result, so this Status is only logged.
            if (!ViewUtils.setStatusResult(status, null, this.callback)) {
                GmsLog.LOG.warn("The task is already complete.");
            }
            return true;
        } else {
            return false;
        }
    }
}
