/*
 * Runnable that records a new volume level and pushes it to each registered web view target by
 * calling setDeviceVolume with the level and the target's deviceId.
 */
package unnamed;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

public final class SetVolumeTask implements Runnable {
    public final VolumeController owner;
    public final float volume;

    public SetVolumeTask(VolumeController volumeController, float f) {
        this.volume = f;
        this.owner = volumeController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VolumeController volumeController = this.owner;
        float f = this.volume;
        CallbackScheduler callbackScheduler = ((VolumeHolder) volumeController.holder).volumeState;
        // The level is stored before any notification, so it is kept even when no listeners exist.
        callbackScheduler.level = f;
        CallbackHolder callbackHolder = callbackScheduler.callbackHolder;
        // A missing holder is replaced by the shared EMPTY one and stored, so later runs skip this
        // branch.
        if (callbackHolder == null) {
            callbackHolder = CallbackHolder.EMPTY;
            callbackScheduler.callbackHolder = callbackHolder;
        }
        // Iterates a read-only view of the listeners, so the loop itself cannot change the
        // collection.
        Iterator it = Collections.unmodifiableCollection(callbackHolder.listeners).iterator();
        while (it.hasNext()) {
            WebViewTarget webViewTarget = ((ListenerEntry) it.next()).target;
            ScriptBridge scriptBridge = ScriptBridge.INSTANCE;
            WebView webView = webViewTarget.webView();
            Float valueOf = Float.valueOf(f);
            String str = webViewTarget.deviceId;
            scriptBridge.evaluate(webView, "setDeviceVolume", new Object[]{valueOf, str});
        }
    }
}
