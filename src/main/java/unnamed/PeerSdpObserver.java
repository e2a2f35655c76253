/*
 * Routes WebRTC session-description callbacks for one peer connection back to its owning
 * WyzeWebRtcClient, choosing behaviour by the kind byte fixed at construction. Kind 1 reacts to a
 * created description by posting a SessionTask to the owner's main handler. Kinds 0 and 2 react to
 * a successful set by posting a PeerSignalingTask and reporting a state number to the owner's
 * listener. Kind 2 also reports set failures and clears the owner's pending candidates. Callbacks
 * a kind does not handle fall through to BaseSdpObserver, except onSetSuccess, which has no
 * fallback.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class PeerSdpObserver extends BaseSdpObserver {
    /**
     * Selects which callbacks this instance handles; only 0, 1 and 2 have branches below.
     */
    public final byte kind;

    public final WyzeWebRtcClient owner;

    public final PeerConnection connection;

    /**
     * Callbacks dereference the owner's mainHandler, listener and pendingCandidates, so owner must
     * be non-null for any kind that has a branch.
     */
    public PeerSdpObserver(WyzeWebRtcClient owner, PeerConnection connection, byte kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.connection = connection;
    }

    @Override
    public final void onCreateSuccess(SessionDescription offer) {
        switch(this.kind) {
            case 1:
                // getClass() throws NullPointerException on a null description before anything is
                // logged or posted.
                offer.getClass();
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("qj8");
                Throwable throwable = new Throwable();
                LogLevel level = LogLevel.INFO;
                if(logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Wyze] Setting SDP to local peer...", null, throwable);
                }

                // The full description text also goes to the platform debug log, separately from
                // the Logger2 call above.
                Log.d("qj8", String.valueOf("SDP_OFFER:\n" + offer.description));
                WyzeWebRtcClient ownerSession = this.owner;
                Handler mainHandler = ownerSession.mainHandler;

                PeerConnection connection = this.connection;
                // The work is handed to the owner's main handler rather than run inside this
                // callback; the task receives this same connection and description along with code
                // 10.
                SessionTask task = new SessionTask(ownerSession, connection, offer, (byte)10);

                mainHandler.post(task);
                break;
            default:
                super.onCreateSuccess(offer);
        }

    }

    @Override
    public final void onSetFailure(String reason) {
        switch(this.kind) {
            case 2:
                // getClass() makes a null reason fail with NullPointerException before the
                // listener is notified.
                reason.getClass();
                String message = "Failed to set SDP answer due to '" + reason + "'";
                this.owner.listener.notifyMessage(message);
                WyzeWebRtcClient ownerSession = this.owner;
                // Locks on the list itself so the clear does not interleave with other code that
                // synchronizes on the same list.
                synchronized (ownerSession.pendingCandidates) {
                    ownerSession.pendingCandidates.clear();
                }
                break;

            default:
                super.onSetFailure(reason);
        }
    }

    @Override
    public final void onSetSuccess() {
        byte observerType = this.kind;

        PeerConnection connection = this.connection;
        WyzeWebRtcClient ownerSession = this.owner;

        // Any kind other than 0 and 2 does nothing on a successful set and does not call the base
        // class.
        switch (observerType) {
            case 0: {
                Handler mainHandler = ownerSession.mainHandler;
                // Kind 0 passes task code 0 and reports state 70; the kind 2 branch below passes
                // code 1 and reports 80.
                PeerSignalingTask signalingTask = new PeerSignalingTask(ownerSession, connection, (byte) 0);

                mainHandler.post(signalingTask);
                ownerSession.listener.notifyState(70);
                break;
            }

            case 2: {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("qj8");
                Throwable throwable = new Throwable();
                LogLevel level = LogLevel.INFO;

                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(
                            level,
                            "[Wyze] SDP ANSWER set to peer connection",
                            null,
                            throwable
                    );
                }

                Handler mainHandler = ownerSession.mainHandler;
                PeerSignalingTask signalingTask = new PeerSignalingTask(ownerSession, connection, (byte) 1);

                mainHandler.post(signalingTask);
                ownerSession.listener.notifyState(80);
                break;
            }
        }
    }
}
