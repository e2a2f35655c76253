/*
 * Tells the install service that a session failed, using a one-way binder call. The call sends the
 * package name, a Bundle with session_id, an options Bundle and a SessionCallback tied to the
 * completion.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public final class NotifySessionFailedTask extends ErrorForwardingTask {
    public final int sessionId;
    public final TaskCompletion callback;
    public final ModuleManager session;

    public NotifySessionFailedTask(ModuleManager session, TaskCompletion parentCompletion, int sessionId, TaskCompletion completion) {
        super(parentCompletion);
        this.sessionId = sessionId;
        this.callback = completion;
        this.session = session;
    }

    @Override
    public final void execute() {
        ModuleManager manager = this.session;
        try {
            InstallServiceInterface service = manager.connection.service;
            String packageName = manager.packageName;
            int id = this.sessionId;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", id);
            Bundle options = ModuleManager.createOptionsBundle();
            SessionCallback sessionCallback = new SessionCallback(manager, this.callback, (byte) 3);
            BaseBinderProxy proxy = (InstallServiceProxy) service;
            Parcel parcel = proxy.obtainParcel();
            parcel.writeString(packageName);
            int marker = ParcelHelper.token;
            // The 1 written before each Bundle marks a non-null Parcelable that follows, in the
            // order the receiving side reads them.
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
            parcel.writeInt(1);
            options.writeToParcel(parcel, 0);
            parcel.writeStrongBinder(sessionCallback);
            // The call is one-way and returns without waiting, so any reply comes back through
            // sessionCallback.
            proxy.transactOneWay(parcel, 9);
        } catch (RemoteException e) {
            // A failed call is logged and then set as the completion's exception.
            ModuleManager.logger.error(e, "notifySessionFailed");
            this.callback.setException(e);
        }
    }
}
