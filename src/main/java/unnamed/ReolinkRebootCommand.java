package unnamed;

/**
 * The reboot a Reolink control session runs on its client (ReolinkSession.withSession("Reboot"),
 * ActionDispatcher2 kind 15; first named SessionTask kind 18, a name another class holds). The code
 * holds no reboot command of the client protocol, so this fails plainly and
 * ReolinkCloudCamera.runAsync falls back to its HTTP reboot (CameraCommandTask2 kind 11).
 */
public final class ReolinkRebootCommand implements Converter {
    public final ReolinkSession session;
    public final byte kind;

    public ReolinkRebootCommand(ReolinkSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Object convert(Object client) {
        throw new UnsupportedOperationException(session.getLogTag() + " reboot over the control session is not in the code");
    }
}
