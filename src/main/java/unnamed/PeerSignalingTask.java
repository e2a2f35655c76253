/*
 * Runnable posted for a WebRTC session that performs one of two steps on the session's peer
 * connection, chosen by kind. Kind 0 sends the local description as an offer and arms an answer
 * timeout. Any other kind flushes buffered remote ICE candidates into the connection. Each step
 * holds the session lock and first checks that the captured connection is still the session's
 * current one, so work meant for a replaced connection is skipped.
 */
package unnamed;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class PeerSignalingTask implements Runnable {
   /**
    * 0 selects the offer step; every other value selects the candidate flush.
    */
   public final byte kind;
   public final WyzeWebRtcClient owner;
   public final PeerConnection connection;

   public PeerSignalingTask(WyzeWebRtcClient ingest, PeerConnection peerConnection, byte kind) {
      this.kind = kind;
      this.owner = ingest;
      this.connection = peerConnection;
   }

   @Override
   public void run() {
      switch(this.kind) {
         case 0: {
            WyzeWebRtcClient session = this.owner;
            PeerConnection offeredPeer = this.connection;
            synchronized(session.lock) {
               if (session.peerConnection == offeredPeer) {
                  byte timeoutSeconds = 20;
                  Log.d("qj8", "Set SDP ANSWER timeout to " + timeoutSeconds * 1000 + " msec");
                  // 20 seconds becomes 20000 ms. The SessionTask is scheduled before the offer is
                  // sent, so the timer is already running when the offer goes out.
                  session.mainHandler.postDelayed(new SessionTask(session, (byte)0), (long)(timeoutSeconds * 1000));
                  SessionDescription localDescription = offeredPeer.getLocalDescription();
                  // getClass() throws NullPointerException if no local description is set, before
                  // anything is sent.
                  localDescription.getClass();
                  session.sendOffer(localDescription);
               }
               break;
            }
         }
         default: {
            WyzeWebRtcClient session = this.owner;
            PeerConnection offeredPeer = this.connection;
            synchronized(session.lock) {
               // The locks nest with session.lock outside pendingCandidates; keep that order in
               // any code that takes both.
               synchronized(session.pendingCandidates) {
                  if (session.peerConnection == offeredPeer) {
                     for(IceCandidate remoteCandidate : session.pendingCandidates) {
                        if (offeredPeer.addIceCandidate(remoteCandidate)) {
                           Logger2 logger = Logger2.INSTANCE;
                           logger.setTag("qj8");
                           LogLevel priority = LogLevel.INFO;
                           String message = "[Camly] Saved remote ICE candidate added to local peer connection";
                           Throwable throwable = new Throwable();
                           if (logger.isLoggable(priority)) {
                              Logger2.INSTANCE.log(priority, message, null, throwable);
                           }
                        } else {
                           Logger2 logger = Logger2.INSTANCE;
                           logger.setTag("qj8");
                           LogLevel priority = LogLevel.ERROR;
                           String message = "[Camly] Failed adding cached remote ICE candidate to local peer connection";
                           Throwable throwable = new Throwable();
                           if (logger.isLoggable(priority)) {
                              Logger2.INSTANCE.log(priority, message, null, throwable);
                           }
                        }
                     }

                     // Set only when the connection matched and the list was walked, whether or
                     // not each add succeeded.
                     session.retryPending = true;
                  }

                  // Clearing also runs for a stale connection, so candidates cached for it are
                  // discarded.
                  session.pendingCandidates.clear();
                  break;
               }
            }
         }
      }
   }
}
