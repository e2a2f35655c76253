/*
 * Runnable that passes one Pair, a request and a callback to the dispatcher's device. It calls
 * dispatchPrimary when mode is 0 and dispatchSecondary for any other mode.
 */
package unnamed;

import android.util.Pair;

public final class PairDispatchRunnable implements Runnable {
    public final byte mode;
    public final DeviceDispatcher owner;
    public final Pair pair;
    public final PairRequest request;
    public final PairCallback callback;

    public PairDispatchRunnable(DeviceDispatcher dispatcher, Pair pair, PairRequest request, PairCallback callback, byte mode) {
        this.mode = mode;
        this.owner = dispatcher;
        this.pair = pair;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        PairCallback callback = this.callback;
        PairRequest request = this.request;
        Pair pair = this.pair;
        DeviceDispatcher dispatcher = this.owner;
        // The pair must hold an Integer first and a DeviceEntry second, or the casts below throw
        // ClassCastException; device must also be a DeviceContext.
        switch (mode) {
            case 0:
                ((DeviceContext) dispatcher.context.device).dispatchPrimary((Integer) pair.first, (DeviceEntry) pair.second, request, callback);
                return;
            default:
                ((DeviceContext) dispatcher.context.device).dispatchSecondary((Integer) pair.first, (DeviceEntry) pair.second, request, callback);
                return;
        }
    }
}
