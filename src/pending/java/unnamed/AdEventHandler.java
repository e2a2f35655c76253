/*
 * Forwards a loaded ad event for one key to its AdManager. When the manager holds a current
 * response, the key is marked as handled, and the response's slot id, tracking URL and timeout go
 * to notifyAdLoaded. An experiment flag read from AdSettings decides whether this work runs while
 * holding this handler's lock. Events whose loaded flag is false are ignored on both paths.
 */
package unnamed;

public final class AdEventHandler implements AdEventListener {
    public final String key;
    public final AdManager owner;

    public AdEventHandler(AdManager adManager, String str) {
        this.key = str;
        this.owner = adManager;
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        BoolFlag boolFlag = ExperimentFlags.EVENT_FLAG;
        // With the flag on, the body runs synchronized on this handler, so overlapping events for
        // the same handler are handled one at a time.
        if (((Boolean) AdSettings.holder.settings.getValue(boolFlag)).booleanValue()) {
            synchronized (this) {
                if (adEvent.loaded) {
                    AdManager adManager = this.owner;
                    if (adManager.currentResponse != null) {
                        adManager.handledKeys.put(this.key, Boolean.TRUE);
                        AdResponse2 adResponse2 = adManager.currentResponse;
                        // currentResponse is read again after the key is stored; if it has become
                        // null, the method returns without notifying.
                        if (adResponse2 == null) {
                            return;
                        }
                        adManager.notifyAdLoaded(adResponse2.getSlotId(), adManager.currentResponse.getTrackingUrl(), adManager.currentResponse.getTimeout(), true);
                    }
                }
                return;
            }
        }
        // Path without the lock: the response is read once into a local, so the slot id, URL and
        // timeout all come from the same object.
        if (adEvent.loaded) {
            AdManager adManager2 = this.owner;
            if (adManager2.currentResponse != null) {
                adManager2.handledKeys.put(this.key, Boolean.TRUE);
                AdResponse2 adResponse22 = adManager2.currentResponse;
                if (adResponse22 != null) {
                    adManager2.notifyAdLoaded(adResponse22.getSlotId(), adResponse22.getTrackingUrl(), adResponse22.getTimeout(), true);
                }
            }
        }
    }
}
