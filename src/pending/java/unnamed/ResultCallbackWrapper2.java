/*
 * Adapts a ResponseCallback to a JsonResultListener: a JSON result goes to onResult and an error
 * message becomes a CallbackException with code 13 given to onFailure. Type 0 forwards straight
 * through. Any other type drops an IllegalStateException thrown by the listener and turns a
 * JSONException from onResult into onFailure.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultCallbackWrapper2 implements ResponseCallback {
    public final JsonResultListener callback;
    public final byte type;

    public ResultCallbackWrapper2(Object obj, JsonResultListener listener, byte type) {
        this.type = type;
        this.callback = listener;
    }

    @Override // unnamed.ResponseCallback
    public final void onSuccess(JSONObject json) {
        switch (this.type) {
            case 0:
                // With type 0 any exception thrown by the listener propagates to the caller.
                this.callback.onResult(json);
                return;
            default:
                try {
                    // keeps the JSONException handler reachable for the compiler
                    if (false) {
                        throw (JSONException) null;
                    }
                    // An IllegalStateException from onResult is dropped without calling onFailure.
                    this.callback.onResult(json);
                } catch (IllegalStateException e) {
                } catch (JSONException e2) {
                    this.callback.onFailure(e2);
                }
                return;
        }
    }

    @Override // unnamed.ResponseCallback
    public final void onError(String str) {
        switch (this.type) {
            case 0:
                // A null message goes straight to the message constructor here, and only the other
                // branch switches constructors on null.
                this.callback.onFailure(new CallbackException(str, (byte) 13));
                return;
            default:
                try {
                    // A null message uses the constructor without a message, and an
                    // IllegalStateException from onFailure is dropped.
                    if (str == null) {
                        this.callback.onFailure(new CallbackException((byte) 13));
                    } else {
                        this.callback.onFailure(new CallbackException(str, (byte) 13));
                    }
                } catch (IllegalStateException e) {
                }
                return;
        }
    }
}
