/*
 * Process-wide IdLifecycle created on the first getInstance call with fixed id, creation-time and
 * name keys. Lookup and creation run under the class lock, so concurrent first calls share one
 * instance. Only the first call's context is used, and later contexts are ignored.
 */
package unnamed;

import android.content.Context;

public final class PaidLifecycleManager extends IdLifecycle {
    public static PaidLifecycleManager instance;

    public static final PaidLifecycleManager getInstance(Context context) {
        PaidLifecycleManager result;
        synchronized (PaidLifecycleManager.class) {
            result = PaidLifecycleManager.instance;
            if (result == null) {
                result = new PaidLifecycleManager(context, "paidv1_id", "paidv1_creation_time", "PaidV1LifecycleImpl");
                PaidLifecycleManager.instance = result;
            }
        }
        return result;
    }

    public PaidLifecycleManager(Context context0, String string0, String string1, String string2) {
            super(context0, string0, string1, string2);
        }
}
