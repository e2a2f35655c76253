/*
 * Forwards each boolean change to the helper's Handler as message what=1, with the boxed value as
 * obj, so the value is handled on that Handler's thread.
 */
package unnamed;

import android.os.Handler;

public final class HandlerBooleanCallback implements BooleanCallback {
    public final ApiClientState helper;

    public HandlerBooleanCallback(ApiClientState apiClientState) {
        this.helper = apiClientState;
    }

    @Override
    public final void onValueChanged(boolean z) {
        Boolean bool = Boolean.valueOf(z);
        Handler handler = this.helper.handler;
        handler.sendMessage(handler.obtainMessage(1, bool));
    }
}
