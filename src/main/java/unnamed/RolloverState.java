package unnamed;

/**
 * SRTP rollover state of one SSRC (SrtpContext.updateRolloverCounter): the rollover counter and the
 * highest sequence number seen.
 */
public final class RolloverState {
    public long roc;
    public int lastSeq;
}
