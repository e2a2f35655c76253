/*
 * A service connection with two modes, fixed by the constructor used. Mode 0 works for a
 * ReferrerSession. On connect it wraps the binder as the referrer service, stores it, sets state 2
 * and reports result 0 to the callback; on disconnect it clears the service and sets state 0. Mode
 * 1 works for a ServiceHolder. On connect it wraps the binder and schedules a ReferrerCallbackTask
 * on the component's task runner, logging a null binder or a runtime exception instead. On
 * disconnect it only logs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Objects;

public final class InstallReferrerConnection implements ServiceConnection {
    // Selects which of the two constructors built this connection.
    public final byte kind;
    public final Object target;
    /**
     * Holds a ReferrerCallback in mode 0 and a String in mode 1.
     */
    public final Object argument;

    public InstallReferrerConnection(ReferrerSession referrerSession, ReferrerCallback referrerCallback) {
        this.kind = 0;
        // Only the session is null-checked; the callback is stored as given.
        Objects.requireNonNull(referrerSession);
        this.target = referrerSession;
        this.argument = referrerCallback;
    }

    public InstallReferrerConnection(ServiceHolder serviceHolder, String str) {
        this.kind = 1;
        // Only the holder is null-checked; the string is stored as given.
        Objects.requireNonNull(serviceHolder);
        this.target = serviceHolder;
        this.argument = str;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                CoreUtils2.logVerbose("Install Referrer service connected.");
                ReferrerSession referrerSession = (ReferrerSession) obj;
                int i = ServiceCodes.DEFAULT_CODE;
                ReferrerServiceInterface service = null;
                // A null binder leaves the service null, yet this branch still goes on to set
                // state 2 and report result 0.
                if (iBinder == null) {
                    service = null;
                } else {
                    // queryLocalInterface returns the binder's own implementation when the service
                    // lives in this process; a remote binder is wrapped in a proxy instead.
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    if (queryLocalInterface instanceof ReferrerServiceInterface) {
                        service = (ReferrerServiceInterface) queryLocalInterface;
                    } else {
                        service = new ReferrerServiceProxy(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", (byte) 6);
                    }
                }
                referrerSession.service = service;
                // State 2 is set before the callback fires, so the callback sees the session as
                // connected; disconnect resets it to 0.
                referrerSession.state = 2;
                ((ReferrerCallback) this.argument).onResult(0);
                return;
            default:
                ServiceHolder serviceHolder = (ServiceHolder) obj;
                // In mode 1 a null binder only logs an error, and nothing is scheduled.
                if (iBinder == null) {
                    ServiceLog serviceLog = ((ServiceComponent) serviceHolder.component).serviceLog;
                    ServiceComponent.checkInitialized(serviceLog);
                    serviceLog.error.log("Install Referrer connection returned with null binder");
                    return;
                }
                try {
                    int i2 = ApiCodes.DEFAULT_CODE;
                    IInterface queryLocalInterface2 = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    ReferrerApi api = queryLocalInterface2 instanceof ReferrerApi ? (ReferrerApi) queryLocalInterface2 : new ReferrerApiProxy(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService", (byte) 7);
                    ServiceComponent serviceComponent = (ServiceComponent) serviceHolder.component;
                    ServiceLog serviceLog = serviceComponent.serviceLog;
                    ServiceComponent.checkInitialized(serviceLog);
                    serviceLog.info.log("Install Referrer Service connected");
                    TaskRunner2 taskRunner2 = serviceComponent.taskRunner;
                    ServiceComponent.checkInitialized(taskRunner2);
                    // The referrer call is handed to the component's task runner and not made
                    // inside this callback.
                    taskRunner2.runTask(new ReferrerCallbackTask(this, api, this));
                    return;
                } catch (RuntimeException e) {
                    ServiceLog serviceLog = ((ServiceComponent) serviceHolder.component).serviceLog;
                    ServiceComponent.checkInitialized(serviceLog);
                    serviceLog.error.logWithValue(e, "Exception occurred while calling Install Referrer API");
                    return;
                }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                CoreUtils2.logWarning("Install Referrer service disconnected.");
                ReferrerSession referrerSession = (ReferrerSession) obj;
                // The service is cleared so the session no longer holds the disconnected binder.
                referrerSession.service = null;
                referrerSession.state = 0;
                return;
            default:
                ServiceLog serviceLog = ((ServiceComponent) ((ServiceHolder) obj).component).serviceLog;
                ServiceComponent.checkInitialized(serviceLog);
                serviceLog.info.log("Install Referrer Service disconnected");
                return;
        }
    }
}
