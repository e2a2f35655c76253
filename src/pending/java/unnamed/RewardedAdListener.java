/*
 * Turns rewarded-ad load callbacks into AdLoaderSession events. Each event is tagged "rewarded",
 * uses the holder's startTime as requestId, and is submitted to the holder's sink. Both failure
 * callbacks send the same "onRewardedAdFailedToLoad" event and differ only in where the error code
 * comes from.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public final class RewardedAdListener extends AdListenerBase {
    public final RewardedAdHolder adHolder;

    /**
     * Constructs a new {@code RewardedAdListener}.
     *
     * @param adHolder the hosting ad reference holder
     */
    public RewardedAdListener(RewardedAdHolder adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public final void onLoaded() {
        AdLoaderSession session = new AdLoaderSession("rewarded");
        // requestId is copied from startTime at callback time, so it reflects the holder's value
        // when the event fires.
        session.requestId = adHolder.startTime;
        session.eventName = "onRewardedAdLoaded";
        adHolder.sink.submit(session);
    }

    @Override
    public final void onFailedToLoad(zze error) {
        // The error code is read from the error object's X field and stored on the session.
        int errorCode = error.X;
        AdLoaderSession session = new AdLoaderSession("rewarded");
        session.requestId = adHolder.startTime;
        session.eventName = "onRewardedAdFailedToLoad";
        session.errorCode = errorCode;
        adHolder.sink.submit(session);
    }

    @Override
    public final void onFailedToLoadCode(int errorCode) {
        AdLoaderSession session = new AdLoaderSession("rewarded");
        session.requestId = adHolder.startTime;
        session.eventName = "onRewardedAdFailedToLoad";
        session.errorCode = errorCode;
        adHolder.sink.submit(session);
    }


}
