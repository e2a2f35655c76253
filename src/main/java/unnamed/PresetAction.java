package unnamed;

import java.io.IOException;

/**
 * ReolinkSession.setPreset's command, run with the session's open Reolink client. The camera's
 * preset message is not in the code, so it fails plainly (withSession logs the failure).
 */
public final class PresetAction implements Converter {
    public final int index;
    public final String name;
    public final ReolinkSession session;

    public PresetAction(int index, String name, ReolinkSession session) {
        this.index = index;
        this.name = name;
        this.session = session;
    }

    @Override
    public Object convert(Object client) {
        throw sneakyThrow(new IOException("Reolink preset command (" + this.name + " " + this.index + ") is not in the code"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
