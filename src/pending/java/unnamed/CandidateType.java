package unnamed;

/** Type of a WebRTC ICE candidate, read from the "typ" token of its SDP line (FrameDecoder.parseCandidateType). */
public enum CandidateType {
    HOST, SRFLX, PRFLX, RELAY, UNKNOWN
}
