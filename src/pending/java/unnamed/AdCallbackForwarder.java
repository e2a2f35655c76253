/*
 * Maps the dispatcher's reward hooks onto one RewardCallback. Start goes to onStarted, completion
 * and close both go to onCompleted, and local and remote rewards go to onRewarded. A reward reset
 * calls onRewarded with null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcdf;

// Forwards reward events of the dispatcher to a single reward callback.
public class AdCallbackForwarder extends AdEventDispatcher {

    public final RewardCallback callback;

    public AdCallbackForwarder(
            AdClickListeners clickListeners,
            AdImpressionListeners impressionListeners,
            AdLoadListeners loadListeners,
            AdOpenListeners openListeners,
            AdCloseListeners closeListeners,
            AdMetadataListeners metadataListeners,
            EventLogger eventLogger,
            AdVideoListeners videoListeners,
            AdAppEventListeners appEventListeners,
            RewardCallback rewardCallback,
            AdPaidListeners paidListeners) {
        // The superclass takes the listeners in a different order from this constructor, with
        // eventLogger, appEventListeners, videoListeners and paidListeners before
        // metadataListeners, so the arguments must be placed by position.
        super(clickListeners, impressionListeners, loadListeners, openListeners, closeListeners,
                eventLogger, appEventListeners, videoListeners, paidListeners, metadataListeners);
        this.callback = rewardCallback;
    }

    @Override
    public final void handleStart() {
        this.callback.onStarted();
    }

    @Override
    public final void handleReward(zzcdf reward) {
        this.callback.onRewarded(reward);
    }

    @Override
    public final void handleCompletion() {
        this.callback.onCompleted();
    }

    @Override
    public final void handleRemoteReward(RemoteInfo remoteInfo) {
        // Builds a zzcdf from the remote serial and status, so a remote reward reaches the same
        // onRewarded path as a local reward.
        zzcdf reward = new zzcdf(remoteInfo.getSerial(), remoteInfo.getStatus());
        this.callback.onRewarded(reward);
    }

    @Override
    public final void handleClose() {
        this.callback.onCompleted();
    }

    @Override
    public final void handleRewardReset() {
        // Passes null in place of a reward.
        this.callback.onRewarded(null);
    }

}
