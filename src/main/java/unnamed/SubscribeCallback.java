/*
 * Handles the result of a device subscription request in the same way for failure and success: it
 * cancels the pending task, marks the access token as subscribed when one is present, and reports
 * success to the app-link callback unless the shared boolean flag is set.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import android.util.Log;

import com.raltara.common.bean.AccessTokenBean;

public final class SubscribeCallback extends AppUtils2 {
    public final AppLinkCallback callback;
    public final AccessTokenBean accessToken;
    /**
     * Shared mutable flag read at callback time; when its element is true, the app-link callback
     * is not notified.
     */
    public final Ref.BooleanRef device;
    public final CancelableTask subscription;

    public SubscribeCallback(CancelableTask cancelableTask, AccessTokenBean accessTokenBean, Ref.BooleanRef requestMode, AppLinkCallback appLinkCallback) {
        this.subscription = cancelableTask;
        this.accessToken = accessTokenBean;
        this.device = requestMode;
        this.callback = appLinkCallback;
    }

    @Override // unnamed.AppUtils2
    public final void onError(int i, String str) {
        // Throws NullPointerException when str is null, before anything is logged or cancelled.
        str.getClass();
        Log.i(IoTAccessManager.TAG, "subscribeAndCallback onError code = " + i);
        this.subscription.cancel();
        AccessTokenBean accessTokenBean = this.accessToken;
        if (accessTokenBean != null) {
            accessTokenBean.setSubscribe(true);
        }
        // An error still ends in callback.onSuccess, so the callback sees the same outcome as for
        // a successful subscription.
        if (!this.device.element) {
            this.callback.onSuccess();
        }
    }

    @Override // unnamed.AppUtils2
    public final void onSuccess(Object obj) {
        ((Boolean) obj).getClass();
        Log.i(IoTAccessManager.TAG, "appLinkListener subscribeDevice success");
        this.subscription.cancel();
        AccessTokenBean accessTokenBean = this.accessToken;
        if (accessTokenBean != null) {
            accessTokenBean.setSubscribe(true);
        }
        if (!this.device.element) {
            this.callback.onSuccess();
        }
    }
}
