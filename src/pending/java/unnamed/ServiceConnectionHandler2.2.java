// The rest of ServiceConnectionHandler2: library internals merged into it (Play services / Play Core service
// connections: ServiceConnectionImpl, ServiceConnMgrImpl, LmdServiceConnectionManager); not built.
// ---- header ----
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
// ---- ServiceConnectionHandler2.java, lines 57-89 (onServiceConnected: cases 1-3, default) ----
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

            case 3: {
                Object[] args = new Object[]{name};
                MultiModeHolder holder = (MultiModeHolder) target;
                ((LogWriter) holder.tertiary).info("LmdServiceConnectionManager.onServiceConnected(%s)", args);
                holder.postToMainThread(new ReferrerCallbackTask(this, service, (byte) 4));
                return;
            }

            default: {
                ConnectionHost host = (ConnectionHost) target;
                host.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name);
                ConnectRunnable task = new ConnectRunnable(this, service);
                host.getHandler().post(task);
                return;

            }
// ---- ServiceConnectionHandler2.java, lines 109-141 (onServiceDisconnected: cases 1-3, default) ----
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

            case 3: {
                Object[] args = new Object[]{name};
                MultiModeHolder holder = (MultiModeHolder) target;
                ((LogWriter) holder.tertiary).info("LmdServiceConnectionManager.onServiceDisconnected(%s)", args);
                holder.postToMainThread(new ServiceDisconnectTask(this, (byte) 19));
                return;

            }

            default: {
                ConnectionHost host = (ConnectionHost) target;
                host.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                ConnectedRunnable task = new ConnectedRunnable(this, (byte) 1);
                host.getHandler().post(task);
                return;

            }
