/*
 * Lazily created singleton that switches the TickerService on and off when told it is active.
 * Turning it on calls TickerService.start. Turning it off cancels the pending tick task on the
 * service's handler and clears that handler.
 */
package unnamed;

import android.os.Handler;

public final class CallbackScheduler implements ActivationListener {

    public static CallbackScheduler INSTANCE;
    public float level;
    public SchedulerListener listener;
    public SchedulerCallback callbackHolder;

    public static CallbackScheduler getInstance() {
        CallbackScheduler callbackScheduler = CallbackScheduler.INSTANCE;
        if(callbackScheduler == null) {
            // The first call creates the instance with level 0; later calls return the same
            // object.
            callbackScheduler = new CallbackScheduler();
            callbackScheduler.level = 0.0f;
            CallbackScheduler.INSTANCE = callbackScheduler;
        }
        return callbackScheduler;
    }

    @Override
    public final void setActive(boolean z) {
        if(z) {
            TickerService.INSTANCE.getClass();
            TickerService.start();
            return;
        }

        TickerService.INSTANCE.getClass();
        // A null handler means nothing is scheduled, so deactivating twice in a row does nothing
        // the second time.
        Handler serviceHandler = TickerService.handler;
        if(serviceHandler != null) {
            serviceHandler.removeCallbacks(TickerService.tickTask);
            TickerService.handler = null;
        }
    }
}
