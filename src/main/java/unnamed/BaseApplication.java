package unnamed;

import android.content.Context;

/**
 * Base of the app's Application: keeps the application context reachable from code that has no context of its own.
 * It is set in attachBaseContext, before any content provider or component of the process starts.
 */
public abstract class BaseApplication extends android.app.Application {
    public static volatile Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = base;
    }
}
