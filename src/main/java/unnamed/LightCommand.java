package unnamed;

/**
 * The white-light command a Reolink control session runs on its client (ReolinkSession.withSession,
 * "Light on" / "Light off", ActionDispatcher2 kinds 13 and 16). The code holds the client's IR LED
 * command (CoroutineLambda kind 18) but no white-light command, so this fails plainly and
 * ReolinkCloudCamera.runAsync falls back to the HTTP white-LED call (CameraWhiteLedController).
 */
public final class LightCommand implements Converter {
    public final boolean on;
    public final ReolinkSession session;

    public LightCommand(boolean on, ReolinkSession session) {
        this.on = on;
        this.session = session;
    }

    @Override
    public Object convert(Object client) {
        throw new UnsupportedOperationException(session.getLogTag() + " white light " + (on ? "on" : "off") + " over the control session is not in the code");
    }
}
