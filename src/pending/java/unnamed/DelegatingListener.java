/*
 * Forwards each ad callback to a delegate unchanged. For the two load outcomes it also posts to an
 * event sink once the delegate has run: NoOpAction2 after a failed load and AdLoadedAction after a
 * successful one.
 */
package unnamed;

public final class DelegatingListener implements AdEventListener {
   /**
    * delegate receives every callback, while eventSink receives only the two load results.
    */
   public final AdCallbacks delegate;
   public final AdEventSink eventSink;

   public DelegatingListener(AdCallbacks delegate, AdEventSink eventSink) {
      this.delegate = delegate;
      this.eventSink = eventSink;
   }

   @Override
   public final void onAdClicked() {
      this.delegate.onAdClicked();
   }

   @Override
   public final void onAdClosed() {
      this.delegate.onAdClosed();
   }

   @Override
   public final void onAdImpression() {
      this.delegate.onAdImpression();
   }

   @Override
   public final void onAdFailedToLoad(int errorCode) {
      // The delegate is told first and the sink second, for both load outcomes.
      this.delegate.onAdFailedToLoad(errorCode);
      this.eventSink.post(NoOpAction2.INSTANCE);
   }

   @Override
   public final void onAdOpened() {
      this.delegate.onAdOpened();
   }

   @Override
   public final void onAdLeftApplication() {
      this.delegate.onAdLeftApplication();
   }

   @Override
   public final void onVideoStarted() {
      this.delegate.onVideoStarted();
   }

   @Override
   public final void onAdLoaded() {
      this.delegate.onAdLoaded();
      this.eventSink.post(AdLoadedAction.INSTANCE);
   }

   @Override
   public final void onVideoCompleted() {
      this.delegate.onVideoCompleted();
   }

   @Override
   public final void onAdSwipeGestureClicked() {
      this.delegate.onAdSwipeGestureClicked();
   }

   @Override
   public final void onVideoPaused() {
      this.delegate.onVideoPaused();
   }
}
