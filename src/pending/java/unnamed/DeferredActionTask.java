/*
 * Captures a target, an enabled flag and a kind byte at construction, then applies the enabled
 * flag to that target when invoke() runs.
 */
package unnamed;

import kotlin.Unit;

import java.util.List;

public final class DeferredActionTask implements Supplier2 {
    public final boolean enabled;
    /**
     * Chooses the branch in invoke(); the target's runtime type must match that branch, or the
     * cast throws ClassCastException.
     */
    public final byte classId;

    public final Object target;

    public DeferredActionTask(Object target, boolean enabled, byte classId) {
        this.classId = classId;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        byte kind = this.classId;
        boolean enabled = this.enabled;
        Object target = this.target;
        // Case 0 toggles the CloudSignInPreference. Any other kind requires target to be a TapoCloudClient
        // and runs the toggle inside a client session.
        switch (kind) {
            case 0:
                CloudSignInPreference.setEnabled((CloudSignInPreference) target, enabled);
                return Unit.INSTANCE;
            default:
                TapoCloudClient tapoCloudClient = (TapoCloudClient) target;
                List list = TapoCloudClient.entries;
                // The result of withSession is returned as is, while case 0 always returns Unit.
                return tapoCloudClient.withSession(new FlowCollector2(tapoCloudClient, false, enabled));
        }
    }
}
