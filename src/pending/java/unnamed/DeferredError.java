/*
 * Malformed-data exception built from a message alone, with fixed values for the other arguments.
 */
package unnamed;

public final class DeferredError extends MalformedDataException {
    public DeferredError(String message) {
        super(message, null, false, 1);
    }
}
