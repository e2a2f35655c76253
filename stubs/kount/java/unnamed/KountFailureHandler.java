// Stand-in for the Kount device-data-collection SDK's failure handler, as LoginWyzeActivity
// creates it. The SDK is not served by a registry. (unnamed.FailureHandler is another class.)
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KountFailureHandler {
    public final Function2<String, SessionStatus, Unit> onFailure;

    public KountFailureHandler(Function2<String, SessionStatus, Unit> onFailure) {
        this.onFailure = onFailure;
    }

    public void onFailure(String sessionId, SessionStatus status) {
        onFailure.invoke(sessionId, status);
    }
}
