/*
 * Turns ad listener callbacks into actions passed to dispatch from ActionQueueBase, which is built
 * with the given set. Failures and rewards are wrapped with the tag 6, and closing dispatches a
 * shared constant action.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

import java.util.Set;

public final class AdEventDispatcher extends ActionQueueBase implements AdListener {

    public AdEventDispatcher(Set child) {
        super(child);
    }

    @Override
    public final void onAdFailed(zze error) {
        dispatch(new ErrorWrapper(error, (byte) 6));
    }

    @Override
    public final void onClosed() {
        dispatch(NoOpAction2.ON_CLOSED);
    }

    @Override
    public final void onRewarded(RewardItem reward) {
        dispatch(new ActionWrapper(reward, (byte) 6));
    }
}
