/*
 * Broadcast receiver that tracks whether the screen is interactive and reports that flag to data
 * collectors. USER_PRESENT sets the flag true, SCREEN_OFF sets it false, and any other action
 * leaves it unchanged. Each fill method reads the flag under this object's lock and stores it as a
 * Boolean in the given map. collectSignalsAsync submits a signal collector task to the executor
 * and returns its future.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class ScreenStateReceiver extends BroadcastReceiver implements ViewDataCollector, ResultSupplier {
    public final Context context;
    public final ExecutorService executor;
    /**
     * Guarded by this object's lock. It starts true, so a report made before any broadcast says
     * interactive.
     */
    public boolean screenInteractive = true;

    public ScreenStateReceiver(Context context, ExecutorService executorService) {
        this.context = context;
        this.executor = executorService;
    }

    @Override // unnamed.ViewDataCollector
    public final ListenableFuture collectSignalsAsync() {
        return ArgChecks.submitAsync(new SignalCollectorTask(this, (byte) 11), this.executor);
    }

    @Override // unnamed.ViewDataCollector
    public final void fillBaseData(HashMap hashMap) {
        boolean interactive;
        synchronized (this) {
            interactive = this.screenInteractive;
        }
        // All three fill methods write the same key, so a map passed to more than one of them
        // still holds a single entry.
        hashMap.put("", Boolean.valueOf(interactive));
    }

    @Override // unnamed.ViewDataCollector
    public final void fillExtras(HashMap hashMap) {
        boolean interactive;
        synchronized (this) {
            interactive = this.screenInteractive;
        }
        hashMap.put("", Boolean.valueOf(interactive));
    }

    @Override // unnamed.ViewDataCollector
    public final void fillViewData(HashMap hashMap, Context context, View view) {
        boolean interactive;
        synchronized (this) {
            interactive = this.screenInteractive;
        }
        hashMap.put("", Boolean.valueOf(interactive));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only these two actions change the flag; the receiver's registration decides which
        // broadcasts arrive at all.
        if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            synchronized (this) {
                this.screenInteractive = true;
            }
        } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            synchronized (this) {
                this.screenInteractive = false;
            }
        }
    }

}
