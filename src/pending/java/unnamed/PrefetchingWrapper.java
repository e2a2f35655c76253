/*
 * Wraps a message by passing it to BaseWrapper2 and adds nothing of its own.
 */
package unnamed;

public final class PrefetchingWrapper extends BaseWrapper2 {
    public PrefetchingWrapper(GeneratedMessageLite2 message) {
        super(message);
    }
}
