package unnamed;

import java.io.IOException;

/**
 * ReolinkSession.ptzMove's command, run with the session's open Reolink client. The camera's PTZ
 * message is not in the code, so it fails plainly (withSession logs the failure).
 */
public final class PtzMoveAction implements Converter {
    public final String direction;
    public final ReolinkSession session;

    public PtzMoveAction(String direction, ReolinkSession session) {
        this.direction = direction;
        this.session = session;
    }

    @Override
    public Object convert(Object client) {
        throw sneakyThrow(new IOException("Reolink PTZ command (" + this.direction + ") is not in the code"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
