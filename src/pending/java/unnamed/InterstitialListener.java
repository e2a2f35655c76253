/*
 * Turns interstitial ad lifecycle callbacks into AdLoaderSession events tagged "interstitial".
 * Each event carries the ad's id and the callback name, and is sent through session.sendEvent.
 * Impression, left-application and swipe-click callbacks send nothing. A click builds the event
 * script itself and transacts it with code 1 on the session's listener proxy.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class InterstitialListener extends AdEventListenerBase {

	public final AdLoaderWrapper adState;
	public final UriActionAlt session;

	public InterstitialListener(AdLoaderWrapper adState, UriActionAlt session) {
		super();
		this.session = session;
		this.adState = adState;
	}

	@Override
	public final void onAdFailedToLoadWithError(zze error) {
		final AdLoaderSession adEv = new AdLoaderSession("interstitial");
		adEv.context = adState.id;
		adEv.pendingCallback = "onAdFailedToLoad";
		// Both failure callbacks use the same "onAdFailedToLoad" name. Only the payload in
		// requestParams differs: the error's X field here, the int code below.
		adEv.requestParams = error.X;
		session.sendEvent(adEv);
	}

	@Override
	public final void onAdImpression() {}

	@Override
	public final void onAdLeftApplication() {}

	@Override
	public final void onAdLoaded() {
		final AdLoaderSession adEv = new AdLoaderSession("interstitial");
		adEv.context = adState.id;
		adEv.pendingCallback = "onAdLoaded";
		session.sendEvent(adEv);
	}

	@Override
	public final void onAdSwipeClicked() {}

	@Override
	public final void onAdClosed() {
		final AdLoaderSession adEv = new AdLoaderSession("interstitial");
		adEv.context = adState.id;
		adEv.pendingCallback = "onAdClosed";
		session.sendEvent(adEv);
	}

	@Override
	public final void onAdOpened() {
		final AdLoaderSession adEv = new AdLoaderSession("interstitial");
		adEv.context = adState.id;
		adEv.pendingCallback = "onAdOpened";
		session.sendEvent(adEv);
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		final AdLoaderSession adEv = new AdLoaderSession("interstitial");
		adEv.context = adState.id;
		adEv.pendingCallback = "onAdFailedToLoad";
		adEv.requestParams = errorCode;
		session.sendEvent(adEv);
	}

	@Override
	public final void onAdClicked() {
		final AdLoaderSession adEv = new AdLoaderSession("interstitial");
		adEv.context = adState.id;
		adEv.pendingCallback = "onAdClicked";
		String script = adEv.buildEventScript();
		// The click event goes straight to the remote listener
		RemoteProxy proxy = (AdEventProxy) session.listener;
		Parcel parcel = proxy.obtainParcel();
		parcel.writeString(script);
		proxy.transact(parcel, 1);
	}
}
