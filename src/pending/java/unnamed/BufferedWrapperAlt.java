/*
 * Wraps a generated message and adds nothing to the base wrapper.
 */
package unnamed;

public final class BufferedWrapperAlt extends BaseWrapper2 {
    public BufferedWrapperAlt(GeneratedMessageLite2 messageLite) {
        super(messageLite);
    }
}
