package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * One connection class serves several owners. kind decides how target is cast and how each
 * callback is handled, so kind and the type of target must match or the cast throws.
 */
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
        // Kinds 1 to 3 and the default pass the binder on to a handler or an executor. Only kind 0
        // acts directly inside the callback.
        switch (kind) {
            case 0: {
                // These getClass() calls work as null checks: a null name or binder throws before
                // any fragment field is changed.
                name.getClass();
                service.getClass();
                BackgroundFragment fragment = (BackgroundFragment) target;
                fragment.serviceMessenger = new Messenger(service);
                // The messenger and the bound flag are set before the first send, so the fragment
                // counts as bound even if that send fails.
                fragment.isServiceBound = true;
                // Message what=1 carries the fragment's hash code as arg1. replyTo lets the
                // service answer this fragment.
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

            case 1: {
                ServiceHost host = (ServiceHost) target;
                host.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                ServiceConnectRunnable task = new ServiceConnectRunnable(this, service);
                host.getHandler().post(task);
                return;
            }

            case 2: {
                // The message string is built only when INFO (level 4) is loggable for this tag.
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "onServiceConnected: ".concat(String.valueOf(name)));
                }
                ((HdmiState) target).execute(new ExecutorTask(this, service, (byte) 1));
                return;
            }

            default: {
                ConnectionHost host = (ConnectionHost) target;
                host.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name);
                ConnectRunnable task = new ConnectRunnable(this, service);
                host.getHandler().post(task);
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
                // The UI is reset before the messenger is cleared. After this, serviceMessenger is
                // null and must be checked before any send.
                fragment.updateRecordingUi(false, false);
                fragment.serviceMessenger = null;
                fragment.isServiceBound = false;
                return;

            }

            case 1: {
                ServiceHost host = (ServiceHost) target;
                host.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                ServiceDisconnectRunnable task = new ServiceDisconnectRunnable(this, (byte) 1);
                host.getHandler().post(task);
                return;
            }

            case 2: {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "onServiceDisconnected: ".concat(String.valueOf(name)));
                }
                ((HdmiState) target).execute(new MethodLoaderTask(this, (byte) 12));
                return;
            }

            default: {
                ConnectionHost host = (ConnectionHost) target;
                host.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                ConnectedRunnable task = new ConnectedRunnable(this, (byte) 1);
                host.getHandler().post(task);
                return;

            }
        }
    }
}
