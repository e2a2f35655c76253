/*
 * Holds the application context, taken from getApplicationContext rather than the Application
 * itself, together with the given DeviceInfo.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class AppContextHolder {

    public final Context appContext;

    public final DeviceInfo deviceInfo;

    public AppContextHolder(Application application, DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.appContext = application.getApplicationContext();
    }
}
