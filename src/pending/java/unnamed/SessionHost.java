/*
 * Contract for an object that exposes a session's settings, ad view, retrying call, state,
 * readiness and enabled flag, and takes error details through setCallback.
 */
package unnamed;

public interface SessionHost {
   void setCallback(ErrorDetails details);

   SessionSettings getSettings();

   WrappedDelegate getAdView();

   RetryingCall getSession();

   boolean isReady();

   ErrorDetails getState();

   boolean isEnabled();
}
