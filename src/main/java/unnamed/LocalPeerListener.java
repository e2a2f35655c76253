/*
 * Observes one WebRTC peer connection for its owning client. It logs the audio and video tracks
 * that arrive and turns on the first live audio track. It reports the CONNECTED state to the
 * owner's listener and sends each local ICE candidate to the owner as a JSON websocket message.
 * When the selected candidate pair changes, it labels the route as local, relay or p2p for
 * logging. A FAILED or CLOSED state while the owner is running triggers one shutdown, which runs
 * on the owner's main handler.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;

public final class LocalPeerListener extends LoggingPeerObserver {
   public final WyzeWebRtcClient owner;

   public LocalPeerListener(WyzeWebRtcClient owner) {
      super("localPeerCreation");
      this.owner = owner;
   }

   @Override
   public final void onAddStream(MediaStream stream) {
      super.onAddStream(stream);
      Logger2 logger = Logger2.INSTANCE;
      if (!stream.audioTracks.isEmpty()) {
         Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "qj8");
         if (logger.isLoggable(LogLevel.INFO)) {
            String message = "[Wyze] Media audio tracks: " + stream.audioTracks.size();
            Logger2.INSTANCE.log(LogLevel.INFO, message, null, trace);
         }

         // Only the first audio track is looked at. It is enabled only if it is non-null and LIVE,
         // so a track that has already ended is left alone.
         AudioTrack track = stream.audioTracks.get(0);
         if (track != null && track.state() == MediaStreamTrack.State.LIVE) {
            track.setEnabled(true);
            logger.setTag("qj8");
            Throwable enabledTrace = new Throwable();
            if (logger.isLoggable(LogLevel.INFO)) {
               Logger2.INSTANCE.log(LogLevel.INFO, "[Wyze] Audio listening enabled on camera", null, enabledTrace);
            }
         }
      } else {
         logger.setTag("qj8");
         Throwable trace = new Throwable();
         if (logger.isLoggable(LogLevel.WARN)) {
            Logger2.INSTANCE.log(LogLevel.WARN, "[Wyze] Media audio tracks list is empty", null, trace);
         }
      }

      if (!stream.videoTracks.isEmpty()) {
         // Having no video tracks is logged at ERROR, while having no audio tracks above is only a
         // WARN.
         Throwable trace = ProtocolUtils.newThrowableWithMessage(logger, "qj8");
         if (logger.isLoggable(LogLevel.INFO)) {
            String message = "[Wyze] Media video tracks: " + stream.videoTracks.size();
            Logger2.INSTANCE.log(LogLevel.INFO, message, null, trace);
         }
      } else {
         logger.setTag("qj8");
         Throwable trace = new Throwable();
         if (logger.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, "[Wyze] Media video tracks list is empty", null, trace);
         }
      }
   }

   @Override
   public final void onConnectionChange(PeerConnection.PeerConnectionState state) {
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("qj8");
      Throwable trace = new Throwable();
      if (logger.isLoggable(LogLevel.INFO)) {
         String message = "[Wyze] Connection changed: " + state;
         Logger2.INSTANCE.log(LogLevel.INFO, message, null, trace);
      }

      // The state is logged here before the superclass sees it, so this entry comes ahead of
      // anything the base observer logs.
      super.onConnectionChange(state);
      switch (state) {
      case CONNECTED:
         // CONNECTED is the only state that sends a numeric state to the listener. Every other
         // state falls through without a notification.
         this.owner.listener.notifyState(90);
         break;
      default:
         break;
      }

      // Failures are acted on only while the owner is running, so FAILED or CLOSED events that
      // arrive after the owner stops just fall through.
      if (this.owner.running && (state == PeerConnection.PeerConnectionState.FAILED
            || state == PeerConnection.PeerConnectionState.CLOSED)) {
         logger.setTag("qj8");
         Throwable closedTrace = new Throwable();
         if (logger.isLoggable(LogLevel.WARN)) {
            String message = "[Wyze] Peer connection closed (state: " + state + ")";
            Logger2.INSTANCE.log(LogLevel.WARN, message, null, closedTrace);
         }

         // The closed flag is set only inside the posted task, so the check here stops a repeat
         // shutdown once that task has run.
         if (!this.owner.closed) {
            this.owner.listener.notifyMessage("State: " + state);
            WyzeWebRtcClient session = this.owner;
            // Setting closed and stopping the session both happen on the main handler's thread,
            // keeping that teardown off the WebRTC callback thread.
            session.mainHandler.post(() -> {
               session.closed = true;
               session.stopIfRunning();
            });
         }
      }
   }

   @Override
   public final void onIceCandidate(IceCandidate candidate) {
      super.onIceCandidate(candidate);
      // The JSON uses the field names candidate, sdpMid and sdpMLineIndex. A JSON error is
      // rethrown unchecked, because there is no caller to report it to.
      JSONObject message = new JSONObject();
      try {
         message.put("candidate", candidate.sdp);
         message.put("sdpMid", candidate.sdpMid);
         message.put("sdpMLineIndex", candidate.sdpMLineIndex);
      } catch (JSONException e) {
         throw new IllegalStateException(e);
      }
      this.owner.sendWebSocketMessage("ICE_CANDIDATE", message);
   }

   @Override
   public final void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
      super.onSelectedCandidatePairChanged(event);
      CandidateType localType = FrameDecoder.parseCandidateType(event.local);
      CandidateType remoteType = FrameDecoder.parseCandidateType(event.remote);
      ApiResponse result = new ApiResponse();
      // Labels, traced: local HOST with remote RELAY gives "local". Neither side HOST with either
      // side RELAY gives "relay". Any other mix keeps the default "p2p".
      result.value = "p2p";
      // A host candidate on either side means a local connection; otherwise a relay candidate means a relayed one.
      if (localType != CandidateType.HOST && remoteType != CandidateType.HOST) {
         if (localType == CandidateType.RELAY || remoteType == CandidateType.RELAY) {
            result.value = "relay";
         }
      } else {
         result.value = "local";
      }

      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("qj8");
      // The chosen label travels inside the mutable result holder, together with both candidate
      // types and the event, into the lazily evaluated log entry.
      logger.logLazy(new SwitchCallable(result, localType, event, remoteType, (byte) 15));
   }
}
