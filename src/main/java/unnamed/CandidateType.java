package unnamed;

/** Type of a WebRTC ICE candidate, from the "typ" field of its SDP line (FrameDecoder.parseCandidateType). */
public enum CandidateType {
    HOST,
    SRFLX,
    PRFLX,
    RELAY,
    UNKNOWN
}
