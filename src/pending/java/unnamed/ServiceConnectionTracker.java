/*
 * Process-wide singleton that binds and unbinds Android services and records each tracked
 * ServiceConnection in a concurrent map. bindService refuses a component whose package has a
 * certain application flag set. Otherwise it records the connection before binding and drops the
 * record if binding fails or throws. unbind looks up the stored connection, unbinds it and always
 * removes the record. Connections of type UntrackedServiceConnection skip the map on both paths.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionTracker {
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock.
     */
    public static volatile ServiceConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Maps each tracked connection to itself, because bindService stores it with
     * putIfAbsent(connection, connection).
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    public static ServiceConnectionTracker getInstance() {
        if (instance == null) {
            Object obj = lock;
            synchronized (obj) {
                // Checked again inside the lock, so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new ServiceConnectionTracker();
                }
            }
        }
        ServiceConnectionTracker connectionTracker = instance;
        MediaUtils2.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        if (!(serviceConnection instanceof UntrackedServiceConnection)) {
            ConcurrentHashMap concurrentHashMap = this.connections;
            if (concurrentHashMap.containsKey(serviceConnection)) {
                try {
                    // Errors from unbinding are ignored. The finally block removes the record even
                    // when unbindService throws something else.
                    context.unbindService((ServiceConnection) this.connections.get(serviceConnection));
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalStateException ignored) {
                } catch (NoSuchElementException ignored) {
                } finally {
                    concurrentHashMap.remove(serviceConnection);
                }
                // Returns here so the fallback unbind below does not run a second time for a
                // tracked connection.
                return;
            }
        }
        // Reached for untracked connections and for tracked ones with no record, which are unbound
        // directly.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException ignored) {
        } catch (IllegalStateException ignored) {
        } catch (NoSuchElementException ignored) {
        }
    }

    public final boolean bindService(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        boolean appInStoppedState;
        ComponentName component = intent.getComponent();
        if (component != null) {
            try {
                // Tests one bit of the application flags. A package that cannot be found counts as
                // not stopped.
                appInStoppedState = (PackageManagerCompat.getInstance(context).getApplicationInfo(0, component.getPackageName()).flags & 2097152) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                appInStoppedState = false;
            }
        } else {
            appInStoppedState = false;
        }
        if (appInStoppedState) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        } else if (!(serviceConnection instanceof UntrackedServiceConnection)) {
            if (executor == null) {
                executor = null;
            }
            ConcurrentHashMap concurrentHashMap = this.connections;
            // putIfAbsent returns the earlier mapping. A different earlier connection only causes
            // a warning, and binding still goes ahead.
            ServiceConnection existingConnection = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            if (!(existingConnection == null || serviceConnection == existingConnection)) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{serviceConnection, str, intent.getAction()}));
            }
            try {
                // The executor overload of bindService exists only from API 29. Below that, or
                // with a null executor, the plain overload is used and the executor is ignored.
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    if (context.bindService(intent, i, executor, serviceConnection)) {
                        return true;
                    }
                    // The two-argument remove deletes the record only while it still maps to this
                    // connection.
                    concurrentHashMap.remove(serviceConnection, serviceConnection);
                    return false;
                } else if (context.bindService(intent, serviceConnection, i)) {
                    return true;
                } else {
                    concurrentHashMap.remove(serviceConnection, serviceConnection);
                    return false;
                }
            } catch (Throwable th) {
                // Any failure during binding drops the record and is then rethrown unchanged.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw th;
            }
        } else {
            if (executor == null) {
                executor = null;
            }
            // Untracked connections use the same API-level choice but leave no record.
            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                return context.bindService(intent, i, executor, serviceConnection);
            }
            return context.bindService(intent, serviceConnection, i);
        }
    }
}
