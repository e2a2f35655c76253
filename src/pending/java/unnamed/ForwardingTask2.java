/*
 * Wraps a GeneratedMessageLite2 delegate and adds nothing to BaseWrapper2.
 */
package unnamed;

public final class ForwardingTask2 extends BaseWrapper2 {
    public ForwardingTask2(GeneratedMessageLite2 delegate) {
        super(delegate);
    }
}
