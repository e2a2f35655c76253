/*
 * Wraps a generated message and adds nothing to the base wrapper.
 */
package unnamed;

public final class BufferedWrapper extends BaseWrapper2 {
    public BufferedWrapper(GeneratedMessageLite2 wrapped) {
        super(wrapped);
    }
}
