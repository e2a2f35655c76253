/*
 * Passes a pending result to the client's callback coordinator by posting message code 4 to its
 * handler. The message wraps the result together with the coordinator's current request count and
 * the client. activeResults is a weakly keyed set shared by every instance.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultDispatcher {
    public final ApiClient client;
    public static final Set activeResults;

    static {
    	activeResults = Collections.newSetFromMap(new WeakHashMap());
    }

    public PendingResultDispatcher(ApiClient client) {
        this.client = client;
    }

    public final PendingResult enqueueResult(PendingResult result) {
        // Once inChain is true it stays true. Otherwise it takes the flag read from
        // BasePendingResult.k.
        result.inChain = result.inChain || (Boolean) BasePendingResult.k.get();
        ApiClient client = this.client;
        ClientCallbackCoordinator coordinator = client.callbackCoordinator;
        // The request count is read when the message is built, so the record carries the value
        // current at enqueue time.
        coordinator.handler.sendMessage(coordinator.handler.obtainMessage(4, new ConfigRecord2(new ResultCallbackWrapper(result), coordinator.requestCounter.get(), client)));
        return result;
    }
}
