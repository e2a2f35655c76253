package unnamed;

/**
 * Stand-in for one talk of a Tuya camera (TuyaSession.activeTalk, TalkSession.state): the class
 * stands in no source under any name, and the Tuya session that starts a talk is not in the code.
 * It holds what the talk code reads: the audio panel that shows the send volume and the number of
 * PCM samples the talk sender takes per packet.
 */
public final class TalkState {
    public final Object panel;
    public final int packetSize;

    public TalkState(Object panel, int packetSize) {
        this.panel = panel;
        this.packetSize = packetSize;
    }
}
