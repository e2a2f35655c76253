/*
 * Turns ad lifecycle callbacks into events placed on an AdActionQueue. At construction it copies
 * the pending error, the placement id and the content URL from a ComponentCallback, and onAdFailed
 * reuses these values.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcdf;

public final class ResponseForwarder implements AdEventListener {
    public final AdActionQueue target;
    public final zzcdf pendingError;
    public final String placementId;
    public final String contentUrl;

    public ResponseForwarder(AdActionQueue target, ComponentCallback callback) {
        this.target = target;
        this.pendingError = callback.pendingError;
        this.placementId = callback.placementId;
        this.contentUrl = callback.contentUrl;
    }

    @Override
    public final void onAdClosed() {
        AdActionQueue queue = target;
        queue.enqueue(Logger3.CLOSED);
    }

    @Override
    public final void onAdFailed(zzcdf error) {
        // A stored error takes precedence over the one passed in
        zzcdf resolved = pendingError != null ? pendingError : error;
        // Builds the reward from the error's X and Y fields. When both the stored error and the
        // passed-in error are null, it falls back to ("", 1).
        RewardItemStub reward = resolved != null ? new RewardItemStub(resolved.X, resolved.Y) : new RewardItemStub("", 1);
        // Combines the reward with the placement and content URL captured at construction.
        target.enqueue(new MultiPurposeHolder(reward, placementId, contentUrl, (byte) 25));
    }

    @Override
    public final void onAdOpened() {
        target.enqueue(AdOpenedEvent.OPENED);
    }
}
