/*
 * Wraps a GeneratedMessageLite2 message, passing it unchanged to BaseWrapper2.
 */
package unnamed;

public final class DelegatingWrapper extends BaseWrapper2 {
    public DelegatingWrapper(GeneratedMessageLite2 message) {
        super(message);
    }
}
