/*
 * Adds nothing to ValueEntry and passes its source and settings straight to that constructor.
 */
package unnamed;

public final class ProxyRequest extends ValueEntry {
    public ProxyRequest(EntrySource spiner, Object settings) {
        super(spiner, settings);
    }
}
