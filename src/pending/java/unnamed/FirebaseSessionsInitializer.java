package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseSessionsInitializer {
    public final AppHandle firebaseApp;
    public final DualSourceRatio sessionInitiator;

    public FirebaseSessionsInitializer(AppHandle firebaseApp, DualSourceRatio sessionInitiator, DispatcherContext backgroundDispatcher, ResultWrapper appForegroundStateCallback) {
        Intrinsics.checkNotNullParameter(firebaseApp, "firebaseApp");
        Intrinsics.checkNotNullParameter(sessionInitiator, "sessionInitiator");
        Intrinsics.checkNotNullParameter(backgroundDispatcher, "backgroundDispatcher");
        Intrinsics.checkNotNullParameter(appForegroundStateCallback, "appForegroundStateCallback");
        this.firebaseApp = firebaseApp;
        this.sessionInitiator = sessionInitiator;
        Log.d("FirebaseSessions", "Initializing Firebase Sessions 4.0.2.");
        firebaseApp.ensureNotDeleted();
        Context applicationContext = firebaseApp.context.getApplicationContext();
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(appForegroundStateCallback);
            ArgChecks2.launch(ByteEnumBase.scopeOf(backgroundDispatcher), null, null, new CoroutineBlock(this, appForegroundStateCallback, null, (byte) 3), 3);
        } else {
            Log.e("FirebaseSessions", "Failed to register lifecycle callbacks, unexpected context " + ((Object) applicationContext.getClass()) + '.');
        }
    }
}
