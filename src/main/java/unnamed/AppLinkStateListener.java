/*
 * Handles app-link state changes from the IoTVideo SDK for one device and user pair, using the
 * values captured at construction. State 1 subscribes the device and reports through the callback.
 * States 6 and 12 through 17 tear down any active SDK registration and ask the owning manager to
 * register again with the same token. Every other state is only logged.
 */
package unnamed;

import android.util.Log;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.IAppLinkListener;

public final class AppLinkStateListener implements IAppLinkListener {
    public final String deviceId;
    public final String userId;
    public final String token;
    public final AppLinkCallback callback;
    public final IoTAccessManager owner;

    public AppLinkStateListener(IoTAccessManager owner, String deviceId, String userId, AppLinkCallback callback, String token) {
        this.owner = owner;
        this.deviceId = deviceId;
        this.userId = userId;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public final void onAppLinkStateChanged(int state) {
        Log.i(IoTAccessManager.TAG, "appLinkListener state = " + state);
        String deviceId = this.deviceId;
        String userId = this.userId;
        AppLinkCallback callback = this.callback;
        // The log marks state 1 as a successful registration with the app online, so live
        // subscription can start.
        if (state == 1) {
            Log.i(IoTAccessManager.TAG, "Reg success, app online, start live");
            IoTAccessManager.subscribeAndCallback(deviceId, userId, callback);
        } else if (state == 13 || state == 6 || 12 <= state && state < 18) {
            Log.i(IoTAccessManager.TAG, "appLinkListener token expired");
            Log.i(IoTAccessManager.TAG, "unRegister() iotStatus = " + CameraCodecBase.initialized);
            // Teardown only runs while the shared flag says the SDK is initialised. Clearing the
            // flag afterwards stops a later expiry from unregistering again before a new
            // registration sets it.
            if (CameraCodecBase.initialized) {
                IoTVideoSdk.unregister();
                IoTVideoSdk.getMessageMgr().removeAppLinkListeners();
                IoTVideoSdk.getMessageMgr().removeModelListeners();
                CameraCodecBase.initialized = false;
            }

            // Re-registration runs whether or not teardown happened, and it reuses the token
            // stored in this listener.
            this.owner.registerGwUser(callback, deviceId, userId, this.token);
        }

    }
}
