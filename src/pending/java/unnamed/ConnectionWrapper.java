/*
 * Final subclass of BaseConnectionWrapper that only forwards the given wire upward.
 */
package unnamed;

public final class ConnectionWrapper extends BaseConnectionWrapper {
    public ConnectionWrapper(MessageLite2 wire) {
        super(wire);
    }
}
