/*
 * Service client that always requires sign-in and takes its client id from the session's
 * loaderState. As its service bundle it returns its extras, adding the session's package name when
 * that differs from the running app's.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

public final class SignInClient extends ServiceClient {
    public final boolean enabled;
    public final AdLoaderSession options;
    public final Bundle extras;
    public final Integer clientId;

    public SignInClient(Context context, Looper looper, AdLoaderSession adLoaderSession, Bundle bundle, ResultListener2 connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 44, adLoaderSession, connectionCallbacks, connectionFailedListener);
        this.enabled = true;
        this.options = adLoaderSession;
        this.extras = bundle;
        // loaderState must hold an Integer or null; otherwise the cast throws ClassCastException.
        this.clientId = (Integer) adLoaderSession.loaderState;
    }

    @Override // unnamed.ServiceClient
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override // unnamed.ServiceClient
    public final Bundle getServiceBundle() {
        // When pendingCallback names another package, that name is stored in extras under the
        // realClientPackageName key. The same Bundle is modified and returned on every call.
        if (!this.context.getPackageName().equals((String) this.options.pendingCallback)) {
            this.extras.putString("com.google.android.gms.signin.internal.realClientPackageName", (String) this.options.pendingCallback);
        }
        return this.extras;
    }

    @Override // unnamed.ServiceClient
    public final boolean requiresSignIn() {
        return this.enabled;
    }
}
