/*
 * Describes one notify request and sends it to a notification service as a one-way Binder
 * transaction. notify fills a pooled Parcel with the interface token, package name, priority, a
 * null tag and the notification. It then transacts code 1 with no reply parcel and recycles the
 * parcel in every case.
 */
package unnamed;

import android.app.Notification;
import android.os.Parcel;
import android.os.RemoteException;

public final class NotifyTask {
    public final String packageName;
    public final byte priority;
    public final Notification notification;

    public NotifyTask(String packageName, int priority, Notification notification) {
        this.packageName = packageName;
        // Priority is narrowed to a byte, so out-of-range values wrap; for example, 200 is stored
        // as -56. It is widened back to an int when written.
        this.priority = (byte) priority;
        this.notification = notification;
    }

    public final void notify(NotificationService notificationService) throws RemoteException {
        String packageName = this.packageName;
        byte priority = this.priority;
        Notification notification = this.notification;
        // The service must be a NotificationServiceProxy, or this cast throws ClassCastException.
        NotificationServiceProxy proxy = (NotificationServiceProxy) notificationService;

        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(NotificationService.DESCRIPTOR);
            parcel.writeString(packageName);
            parcel.writeInt(priority);
            parcel.writeString(null);
            parcel.writeTypedObject(notification, 0);
            // transaction 1, one-way call
            if (!proxy.remote.transact(1, parcel, null, 1)) {
                // transact returns false when the remote side does not handle code 1, which is
                // reported as a RemoteException.
                throw new RemoteException("Method notify is unimplemented.");
            }
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NotifyTask[packageName:").append(this.packageName).append("");
        // The tag is always shown as null, matching the null string written into the parcel.
        return StringBuilders.appendAndBuild(this.priority, ", tag:null]", builder);
    }
}
