/*
 * Holds a pending result and, when the collector finalizes this holder, passes that result's f
 * field to the static method g before running the inherited finalizer.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultReleaser {
    public final BasePendingResult pendingResult;

    public PendingResultReleaser(BasePendingResult pendingResult) {
        this.pendingResult = pendingResult;
    }

    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.g(this.pendingResult.f);
        super.finalize();
    }
}
