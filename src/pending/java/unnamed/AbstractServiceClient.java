/*
 * Abstract client base that passes its API id, callbacks, failure handler, context and looper
 * straight to BaseClient.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public abstract class AbstractServiceClient extends BaseClient {
    public AbstractServiceClient(int apiId, CallbackHolder callbacks, FailureHandler listener, Context context, Looper looper) {
        super(apiId, callbacks, listener, context, looper);
    }
}
