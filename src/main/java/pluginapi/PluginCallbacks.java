package pluginapi;

/**
 * Callbacks a plugin fragment may make to its host. PluginActivity hands its fragment a Listener that overrides
 * nothing; the code names no callback, so none is declared.
 */
public final class PluginCallbacks {
    private PluginCallbacks() {
    }

    public interface Listener {
    }
}
