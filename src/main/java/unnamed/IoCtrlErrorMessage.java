package unnamed;

/**
 * The log line of a failed IO control command of TutkCameraSession, built only when logged. kind
 * names the command as the session sends it: 0 the stream quality (4881), 1 a camera setting
 * (16402), 2 the setting query (16403).
 */
public final class IoCtrlErrorMessage implements Supplier2 {
    public final TutkCameraSession session;
    public final int avIndex;
    public final int result;
    public final byte kind;

    public IoCtrlErrorMessage(TutkCameraSession session, int avIndex, int result, byte kind) {
        this.session = session;
        this.avIndex = avIndex;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int command = this.kind == 0 ? 4881 : this.kind == 1 ? 16402 : 16403;
        return "[Yi] [uid " + this.session.credentials.uid + "] IO control " + command + " failed on channel "
                + this.avIndex + ": " + ProtocolHelpers.describeTutkError(this.result);
    }
}
