/*
 * Routes service connection callbacks to a target chosen by kind. Only kind 0 is handled, with the
 * target cast to BackgroundFragment; other kinds do nothing. On connect, the fragment gets a
 * Messenger over the binder and registers with the service. On disconnect, its recording UI is
 * turned off and its messenger and bound flag are cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public final class ServiceConnectionHandler2 implements ServiceConnection {

    public final byte kind;
    public final Object target;

    public ServiceConnectionHandler2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    // 按 kind 把连接回调分派给对应的目标对象
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        switch (kind) {
            case 0: {
                name.getClass();
                service.getClass();
                BackgroundFragment fragment = (BackgroundFragment) target;
                fragment.serviceMessenger = new Messenger(service);
                fragment.isServiceBound = true;
                // The registration message has what 1 and arg1 set to the fragment's hash code,
                // and replyTo set to the fragment's messenger so the service can answer.
                Message message = Message.obtain(null, 1, fragment.hashCode(), 0);
                message.replyTo = fragment.replyMessenger;
                try {
                    Messenger messenger = fragment.serviceMessenger;
                    messenger.getClass();
                    messenger.send(message);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                }
                fragment.sendStopMessage();
                return;

            }

        }
    }

    // 按 kind 把断开回调分派给对应的目标对象
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            case 0: {
                name.getClass();
                BackgroundFragment fragment = (BackgroundFragment) target;
                fragment.updateRecordingUi(false, false);
                fragment.serviceMessenger = null;
                fragment.isServiceBound = false;
                return;

            }

        }
    }
}
